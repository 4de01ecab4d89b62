/*
 * Request body for one voice turn; the @Json names map the snake_case JSON keys, and model and
 * mode fall back to their defaults when absent.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceDispatchTurnRequestDTO(
    @Json(name = "voice_conversation_id") val voiceConversationID: String,
    @Json(name = "audio_item_id") val audioItemID: String,
    val transcript: String,
    @Json(name = "recent_context") val recentContext: List<VoiceRecentContextDTO>,
    val locale: String,
    @Json(name = "request_id") val requestID: String,
    val model: String? = null,
    val mode: String = "queue",
)
