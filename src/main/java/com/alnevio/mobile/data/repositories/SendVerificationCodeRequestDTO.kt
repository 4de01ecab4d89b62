/*
 * Request body with channel and scene strings, both required and written under the same key names.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendVerificationCodeRequestDTO(
    @Json(name = "channel") val channel: String,
    @Json(name = "scene") val scene: String
)
