/*
 * Describes one connector operation with its connector, server and connection ids; every field
 * defaults to an empty string when omitted.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorRequest(
    val operation: String = "",
    @Json(name = "connector_id") val connectorId: String = "",
    @Json(name = "server_id") val serverId: String = "",
    @Json(name = "connection_id") val connectionId: String = ""
)
