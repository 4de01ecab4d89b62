/*
 * Holds one path string, serialized under the JSON key path.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactDownloadURLRequest(
    val path: String
)
