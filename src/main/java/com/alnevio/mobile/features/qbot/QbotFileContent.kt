/*
 * Holds a file's url and its expiry time, both required strings.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotFileContent(
  val url: String,
  @Json(name = "expires_at")
  val expiresAt: String,
)
