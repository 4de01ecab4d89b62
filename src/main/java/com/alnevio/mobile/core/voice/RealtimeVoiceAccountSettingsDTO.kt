/*
 * Holds voiceprint consent and enabled flags, both false by default, and an optional voiceprint
 * profile, null by default.
 */
package com.alnevio.mobile.core.voice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealtimeVoiceAccountSettingsDTO(
    val hasConsentedToVoiceprintStorage: Boolean = false,
    val isVoiceprintEnabled: Boolean = false,
    val voiceprintProfile: RealtimeVoiceVoiceprintProfileDTO? = null,
)
