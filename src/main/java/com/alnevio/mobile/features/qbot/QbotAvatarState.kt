package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单个头像状态的 URL 描述
 */
@JsonClass(generateAdapter = true)
data class QbotAvatarState(
    val url: String = "",
    @Json(name = "poster_url") val posterUrl: String? = null,
    val grayscale: Boolean = false,
)
