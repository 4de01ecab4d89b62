/*
 * Describes a remote file as the server returns it: only file_id is required, and every other
 * property defaults to null so its key may be omitted. fileId and uploadUrl are getters with no
 * backing field, so the adapter neither reads nor writes them.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteFileResponse(
    @Json(name = "file_id") val fileID: String,
    @Json(name = "upload_url") val uploadURL: String? = null,
    @Json(name = "upload_headers") val uploadHeaders: Map<String, String>? = null,
    val status: String? = null,
    val filename: String? = null,
    @Json(name = "mime_type") val mimeType: String? = null,
    @Json(name = "size_bytes") val sizeBytes: Long? = null,
    @Json(name = "expires_at") val expiresAt: String? = null,
    val preparation: RemoteFileReceipt? = null,
) {
    /** [fileID] and [uploadURL] under the names the remote file uploader reads them by. */
    val fileId: String get() = fileID
    val uploadUrl: String? get() = uploadURL
}
