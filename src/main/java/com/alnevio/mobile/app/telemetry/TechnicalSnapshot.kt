/*
 * Wraps a list of events with a version number defaulting to 1.
 */
package com.alnevio.mobile.app.telemetry

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TechnicalSnapshot(
    val version: Int = 1,
    val events: List<TechnicalEvent>,
)
