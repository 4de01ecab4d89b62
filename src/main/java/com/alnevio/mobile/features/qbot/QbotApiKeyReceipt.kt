/*
 * Server reply for an API-key connection: its id, auth kind and status, all required.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotApiKeyReceipt(
  @Json(name = "connection_id") val connectionId: String,
  @Json(name = "auth_kind") val authKind: String,
  val status: String,
)
