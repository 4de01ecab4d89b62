/*
 * Describes an uploaded file: fileId is required, while filename, size and MIME type default to
 * null, and the JSON keys are snake_case.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CMAFileUploadResponse(
    @param:Json(name = "file_id")
    val fileId: String,
    val filename: String? = null,
    @param:Json(name = "size_bytes")
    val sizeBytes: Long? = null,
    @param:Json(name = "mime_type")
    val mimeType: String? = null,
)
