/*
 * Groups artifact and thumbnail entries; each list defaults to empty when absent.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactManifest(
    val artifacts: List<ArtifactEntry> = emptyList(),
    val thumbnails: List<ThumbnailEntry> = emptyList()
)
