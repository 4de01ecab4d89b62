/*
 * Holds a turn acknowledgement read from JSON under snake_case keys. Only dispatch_turn_id must be
 * present and non-null. Every other property falls back to null when absent, and duplicate falls
 * back to false, so a minimal object such as {"dispatch_turn_id":"t1"} still decodes.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VoiceTurnAckDTO(
    @Json(name = "schema_version") val schemaVersion: String? = null,
    @Json(name = "dispatch_turn_id") val dispatchTurnID: String,
    @Json(name = "voice_user_event_id") val voiceUserEventID: String? = null,
    @Json(name = "voice_user_sequence_num") val voiceUserSequenceNum: Long? = null,
    @Json(name = "voice_tool_use_event_id") val voiceToolUseEventID: String? = null,
    @Json(name = "voice_tool_use_sequence_num") val voiceToolUseSequenceNum: Long? = null,
    @Json(name = "scheduling_session_id") val schedulingSessionID: String? = null,
    @Json(name = "scheduling_input_message_id") val schedulingInputMessageID: String? = null,
    val state: String? = null,
    @Json(name = "queue_position") val queuePosition: Long? = null,
    val duplicate: Boolean = false,
    val error: VoiceTurnAckErrorDTO? = null,
)
