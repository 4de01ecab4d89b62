/*
 * Only id, uri and uploadKey are required; the other fields default to null, empty or false.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotSavedAttachment(
    val id: String,
    val uri: String,
    val uploadKey: String,
    val path: String? = null,
    val name: String = "",
    val mediaType: String = "",
    val image: Boolean = false,
    val file: QbotFile? = null,
    val thumbnail: QbotArtifactThumbnail? = null,
) {
    /**
     * Returns a copy with only path replaced.
     */
    fun withPath(path: String?): QbotSavedAttachment = copy(path = path)
}
