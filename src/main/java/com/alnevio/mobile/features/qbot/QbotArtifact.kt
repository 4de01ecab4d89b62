/*
 * Describes a delivered file by reference, name, size, content type, delivery time and state.
 * Optional fields default to null, and source defaults to an empty QbotArtifactSource.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotArtifact(
  @Json(name = "resource_ref") val ref: String,
  val name: String,
  val size: Long,
  @Json(name = "content_type") val contentType: String,
  @Json(name = "delivered_at") val deliveredAt: String,
  val state: String,
  @Json(name = "unavailable_reason") val unavailableReason: String? = null,
  val source: QbotArtifactSource = QbotArtifactSource(),
  val url: String? = null,
  @Json(name = "expires_at") val expiresAt: String? = null,
  val thumbnail: QbotArtifactThumbnail? = null,
  @Json(name = "file_id") val fileId: String? = null,
) {
  companion object {
    /**
     * Clears only url and expiresAt and keeps every other field, thumbnail included.
     */
    fun withoutUrls(artifact: QbotArtifact): QbotArtifact = artifact.copy(url = null, expiresAt = null)
  }
}
