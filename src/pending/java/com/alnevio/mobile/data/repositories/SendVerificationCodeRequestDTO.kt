package com.alnevio.mobile.data.repositories

import moshi.Json
import moshi.JsonClass

/**
 * Both fields are required strings, mapped to JSON keys of the same names.
 */
@JsonClass(generateAdapter = true)
data class SendVerificationCodeRequestDTO(
    @Json(name = "channel") val channel: String,
    @Json(name = "scene") val scene: String
)
