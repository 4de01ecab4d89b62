/*
 * Wraps a single required html string read from JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisualizationSnapshotResponse(
    val html: String
)
