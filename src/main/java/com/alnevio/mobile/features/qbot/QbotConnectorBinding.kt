/*
 * Links a connector to a server by two required ids, plus two connection ids that take defaults
 * when absent from JSON.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorBinding(
    @Json(name = "connector_id") val connectorId: String,
    @Json(name = "server_id") val serverId: String,
    @Json(name = "apphub_connection_id") val appHubConnectionId: String = "",
    @Json(name = "connection_id") val connectionId: String = "",
)
