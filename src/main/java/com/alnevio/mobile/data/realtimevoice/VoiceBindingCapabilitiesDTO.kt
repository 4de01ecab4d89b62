/*
 * Holds three flags read from snake_case JSON keys; each flag is false when its key is absent.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBindingCapabilitiesDTO(
    @Json(name = "can_create_task")
    val canCreateTask: Boolean = false,
    @Json(name = "can_read_task")
    val canReadTask: Boolean = false,
    @Json(name = "can_send_task_message")
    val canSendTaskMessage: Boolean = false,
)
