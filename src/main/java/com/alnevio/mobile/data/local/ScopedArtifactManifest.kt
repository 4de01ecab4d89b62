/*
 * Holds the list of artifact entries, which defaults to empty when absent.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScopedArtifactManifest(
    val entries: List<ScopedArtifactEntry> = emptyList()
)
