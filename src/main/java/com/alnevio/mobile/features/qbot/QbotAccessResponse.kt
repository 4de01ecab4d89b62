/*
 * Moshi-decoded access answer in which every field is nullable and is_qteam_user falls back to
 * null when absent.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotAccessResponse(
    @Json(name = "user_id") val userId: String?,
    val allowed: Boolean?,
    @Json(name = "is_qteam_user") val isQteamUser: Boolean? = null,
)
