package com.alnevio.mobile.data.repositories

import B9.Json
import B9.JsonClass

/**
 * All four fields are optional and default to null, so an empty JSON object still decodes.
 */
@JsonClass(generateAdapter = true)
data class ArtifactDownloadURLResponse(
    @Json(name = "download_url") val downloadUrl: String? = null,
    @Json(name = "presigned_url") val presignedUrl: String? = null,
    @Json(name = "presign_url") val presignUrl: String? = null,
    @Json(name = "download_expires_at") val downloadExpiresAt: String? = null,
)
