/*
 * Holds voiceprint profile numbers and two Double lists; each property defaults to zero or an
 * empty list.
 */
package com.alnevio.mobile.core.voice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealtimeVoiceVoiceprintProfileDTO(
    val version: Int = 0,
    val sampleRate: Int = 0,
    val coefficientCount: Int = 0,
    val mean: List<Double> = emptyList(),
    val inverseStandardDeviation: List<Double> = emptyList(),
    val createdAt: Long = 0,
)
