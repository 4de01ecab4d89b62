/*
 * Describes one cached artifact file; only capturedMtime has a default, null.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactEntry(
    val sourcePath: String,
    val filename: String,
    val mimeType: String?,
    val fileName: String,
    val updatedAt: Long,
    val capturedMtime: Long? = null
)
