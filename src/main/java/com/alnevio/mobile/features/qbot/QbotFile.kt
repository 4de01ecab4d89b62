/*
 * Describes one file. All five fields are non-null with no defaults, and size_bytes maps to a
 * Long.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotFile(
    @Json(name = "file_id")
    val id: String,
    val filename: String,
    @Json(name = "content_type")
    val contentType: String,
    @Json(name = "size_bytes")
    val size: Long,
    val state: String,
)
