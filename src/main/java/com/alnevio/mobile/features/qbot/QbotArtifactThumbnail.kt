/*
 * Holds an optional MIME type and Base64 text, both null when absent from the JSON.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotArtifactThumbnail(
    @Json(name = "mime_type")
    val mimeType: String? = null,
    val base64: String? = null,
)
