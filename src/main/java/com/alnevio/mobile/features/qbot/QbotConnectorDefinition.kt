/*
 * Describes a connector by id, with name and description defaulting to empty strings, an optional
 * icon URL and a list of servers.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorDefinition(
    @Json(name = "connector_id") val id: String,
    val name: String = "",
    val description: String = "",
    @Json(name = "icon_url") val iconUrl: String? = null,
    val servers: List<QbotConnectorServer> = emptyList()
)
