/*
 * Maps a voice history message through @Json snake_case names; the first five properties are
 * required, while provider_item_id and source_scheduler_message_id may be absent and default to
 * null.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryMessageDTO(
    @Json(name = "client_message_id") val clientMessageID: String,
    val role: String,
    @Json(name = "client_turn_id") val clientTurnID: String,
    @Json(name = "message_kind") val messageKind: String,
    val content: VoiceHistoryContentDTO,
    @Json(name = "provider_item_id") val providerItemID: String? = null,
    @Json(name = "source_scheduler_message_id")
    val sourceSchedulerMessageID: String? = null
)
