package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent "avatars" key gives an empty list, and an absent "default_avatar_id" gives the empty
 * string.
 */
@JsonClass(generateAdapter = true)
data class QbotAvatarCatalog(
    val avatars: List<QbotAvatar> = emptyList(),
    @Json(name = "default_avatar_id")
    val defaultAvatarId: String = "",
)
