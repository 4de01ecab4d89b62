/*
 * Lighter artifact record in which only ref is required. Missing strings default to empty and
 * missing optional values default to null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotArtifactDetail(
  @Json(name = "resource_ref") val ref: String,
  val name: String = "",
  @Json(name = "content_type") val contentType: String = "",
  val size: Long? = null,
  val state: String = "",
  val url: String? = null,
  @Json(name = "expires_at") val expiresAt: String? = null,
)
