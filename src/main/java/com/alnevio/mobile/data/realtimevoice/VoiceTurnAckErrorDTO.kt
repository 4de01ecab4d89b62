/*
 * A code and user_message pair; both may be null and neither has a default.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VoiceTurnAckErrorDTO(
    val code: String?,
    @Json(name = "user_message") val userMessage: String?,
)
