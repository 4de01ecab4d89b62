/*
 * Holds one event record: required identity, timing, environment, sampling, attribute and
 * availability fields, plus scrollWindow defaulting to false and context defaulting to an empty
 * map.
 */
package com.alnevio.mobile.app.telemetry

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TechnicalEvent(
    val id: String,
    val name: String,
    val occurredAtMs: Long,
    val environment: String,
    val owner: String?,
    val sampleRate: Double,
    @TechnicalScalarValues val attributes: Map<String, Any?>,
    val availability: Boolean,
    val scrollWindow: Boolean = false,
    val context: Map<String, String> = emptyMap(),
)
