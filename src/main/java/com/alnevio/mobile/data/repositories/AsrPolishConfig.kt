/*
 * Carries a request id and messages; type, enabled, clientType and source take their declared
 * defaults when not passed.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AsrPolishConfig(
    @Json(name = "request_id") val requestId: String,
    val messages: List<VoicePolishMessageDTO>,
    val type: String = "asr_polish_config",
    val enabled: Boolean = true,
    @Json(name = "client_type") val clientType: Int = 6,
    val source: String = "chat_input",
)
