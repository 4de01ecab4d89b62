package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ASR WebSocket 消息。
 */
@JsonClass(generateAdapter = true)
data class AsrWebSocketMessage(
    @Json(name = "asr_session_id") val asrSessionId: String? = null,
    val message: String? = null,
    val status: Int? = null,
    val type: String? = null,
    val code: Int? = null,
    @Json(name = "request_id") val requestId: String? = null,
    val enabled: Boolean? = null,
    @Json(name = "raw_text") val rawText: String? = null,
    val polished: Boolean? = null,
    val error: String? = null,
)
