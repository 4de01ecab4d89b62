/*
 * An avatar with a required avatar_id and avatar_url. display_name defaults to empty, and
 * per-state entries are keyed by string or left null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotAvatar(
    @Json(name = "avatar_id")
    val id: String,
    @Json(name = "avatar_url")
    val url: String,
    @Json(name = "display_name")
    val displayName: String = "",
    @Json(name = "avatar_states")
    val avatarStates: Map<String, QbotAvatarState>? = null,
)
