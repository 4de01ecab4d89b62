/*
 * Describes a voice binding with a target, display data, an availability string and capabilities,
 * all optional and defaulting to null.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceConversationBindingDTO(
    @Json(name = "schema_version") val schemaVersion: String? = null,
    val target: VoiceBindingTargetDTO? = null,
    val display: VoiceBindingDisplayDTO? = null,
    val availability: String? = null,
    val capabilities: VoiceBindingCapabilitiesDTO? = null,
)
