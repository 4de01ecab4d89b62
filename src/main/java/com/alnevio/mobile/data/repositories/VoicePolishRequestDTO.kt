/*
 * Request body with session and request ids, an integer client type and the ordered list of
 * messages.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoicePolishRequestDTO(
    @Json(name = "session_id") val sessionID: String,
    @Json(name = "request_id") val requestID: String,
    @Json(name = "client_type") val clientType: Int,
    val messages: List<VoicePolishMessageDTO>
)
