/*
 * Holds one timeline dispatch record from voice history JSON, mapping snake_case keys onto
 * camelCase properties.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property except voiceSequenceNum has no default, so a payload lacking any of them fails to
 * parse.
 */
@JsonClass(generateAdapter = true)
data class VoiceHistoryTimelineDispatchDTO(
    @Json(name = "dispatch_turn_id") val dispatchTurnID: String,
    val state: String,
    @Json(name = "scheduling_session_id") val schedulingSessionID: String,
    @Json(name = "voice_tool_use_event_id") val voiceToolUseEventID: String,
    @Json(name = "voice_sequence_num") val voiceSequenceNum: Long? = null,
    @Json(name = "scheduling_input_message_id") val schedulingInputMessageID: String,
    @Json(name = "start_sequence_num") val startSequenceNum: Int,
    @Json(name = "end_sequence_num") val endSequenceNum: Int,
)
