/*
 * Request body pairing a server id with a connection id under snake_case JSON keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotApiKeyForm(
  @Json(name = "server_id") val serverId: String,
  @Json(name = "connection_id") val connectionId: String,
)
