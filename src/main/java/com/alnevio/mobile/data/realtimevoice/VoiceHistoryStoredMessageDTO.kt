/*
 * Describes one stored voice history message as JSON delivers it, mapping snake_case keys onto
 * camelCase properties.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only providerItemID and sourceSchedulerMessageID have defaults (null), so every other property
 * must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class VoiceHistoryStoredMessageDTO(
    val id: String,
    @Json(name = "conversation_id") val conversationID: String,
    @Json(name = "client_message_id") val clientMessageID: String,
    @Json(name = "sequence_num") val sequenceNum: Long,
    val role: String,
    @Json(name = "client_turn_id") val clientTurnID: String,
    @Json(name = "message_kind") val messageKind: String,
    val content: VoiceHistoryContentDTO,
    @Json(name = "provider_item_id") val providerItemID: String? = null,
    @Json(name = "source_scheduler_message_id") val sourceSchedulerMessageID: String? = null,
    @Json(name = "created_at") val createdAt: String,
)
