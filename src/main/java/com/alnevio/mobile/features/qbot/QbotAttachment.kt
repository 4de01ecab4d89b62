/*
 * Describes an attachment. Name and type default to empty, size and thumbnail to null, and source
 * to an empty string map.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotAttachment(
    val name: String = "",
    @Json(name = "file_type")
    val fileType: String = "",
    val size: Long? = null,
    val source: Map<String, String> = emptyMap(),
    val thumbnail: QbotArtifactThumbnail? = null,
)
