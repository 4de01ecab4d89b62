/*
 * Holds the session entries and defaults to an empty list when none are given.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactCacheManifest(
    val sessions: List<SessionEntry> = emptyList()
)
