/*
 * Five-field record stored as JSON under its property names; only capturedMtime may be null.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThumbnailEntry(
    val sourcePath: String,
    val pixelSize: Int,
    val capturedMtime: Long?,
    val fileName: String,
    val updatedAt: Long,
)
