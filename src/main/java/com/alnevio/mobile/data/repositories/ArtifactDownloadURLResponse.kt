/*
 * Holds the four optional string fields of a download-URL JSON response under snake_case keys;
 * each field is null when its key is absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactDownloadURLResponse(
    @Json(name = "download_url") val downloadUrl: String? = null,
    @Json(name = "presigned_url") val presignedUrl: String? = null,
    @Json(name = "presign_url") val presignUrl: String? = null,
    @Json(name = "download_expires_at") val downloadExpiresAt: String? = null,
)
