/*
 * Describes one file entry by zip path, name, byte size, last-modified epoch milliseconds and
 * sha256 text, serialized by Moshi under snake_case JSON keys.
 */
package com.alnevio.mobile.core.support

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeCrashDiagnosticFile(
    @Json(name = "zip_path") val zipPath: String,
    @Json(name = "file_name") val fileName: String,
    @Json(name = "size_bytes") val sizeBytes: Long,
    @Json(name = "last_modified_epoch_ms") val lastModifiedEpochMs: Long,
    @Json(name = "sha256") val sha256: String,
)
