/*
 * Decoded timeline turn: client_turn_id is required, while the sequence number, user-anchor flag
 * and dispatch default to null and messages to an empty list when absent.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryTimelineTurnDTO(
    @Json(name = "client_turn_id") val clientTurnID: String,
    @Json(name = "sequence_num") val sequenceNum: Long? = null,
    @Json(name = "has_user_anchor") val hasUserAnchor: Boolean? = null,
    @JvmField val messages: List<VoiceHistoryStoredMessageDTO> = emptyList(),
    @JvmField val dispatch: VoiceHistoryTimelineDispatchDTO? = null,
)
