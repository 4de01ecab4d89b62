/*
 * Holds stored voice history messages and a has_more flag; data and hasMore have defaults, while
 * nextAfterSequenceNum has none and must always be supplied.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryMessageListResponseDTO(
    val data: List<VoiceHistoryStoredMessageDTO> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "next_after_sequence_num") val nextAfterSequenceNum: Long
)
