/*
 * Decoded timeline response: only next_after_sequence_num must be present, while missing
 * schema_version, data and has_more become null, an empty list and false.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryTimelineResponseDTO(
    @Json(name = "schema_version") val schemaVersion: String? = null,
    @JvmField val data: List<VoiceHistoryTimelineTurnDTO> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "next_after_sequence_num") val nextAfterSequenceNum: Long,
)
