/*
 * Holds a file preparation receipt: version and prepare_id are required, while attachment_id and
 * local_path may be null or absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteFileReceipt(
    val version: Int,
    @Json(name = "prepare_id") val prepareID: String,
    @Json(name = "attachment_id") val attachmentID: String?,
    @Json(name = "local_path") val localPath: String?,
)
