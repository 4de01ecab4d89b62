/*
 * Holds conversations and a has_more flag; both have defaults, so an empty JSON object yields an
 * empty list and false.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryConversationListResponseDTO(
    val data: List<VoiceHistoryConversationDTO> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false
)
