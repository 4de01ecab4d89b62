/*
 * Conversation record in voice history; id, currentSequenceNum, createdAt and updatedAt are
 * required, while locale, title, pinned and status default to null when absent.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryConversationDTO(
    val id: String,
    val locale: String? = null,
    val title: String? = null,
    @Json(name = "current_sequence_num") val currentSequenceNum: Long,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "updated_at") val updatedAt: String,
    val pinned: Boolean? = null,
    val status: String? = null,
)
