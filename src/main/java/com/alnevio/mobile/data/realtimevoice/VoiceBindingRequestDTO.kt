/*
 * Carries a required target and a schema version that defaults to a fixed string when not
 * supplied.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBindingRequestDTO(
    @Json(name = "schema_version")
    val schemaVersion: String = "voice_conversation_binding.v1",
    val target: VoiceBindingTargetDTO,
)
