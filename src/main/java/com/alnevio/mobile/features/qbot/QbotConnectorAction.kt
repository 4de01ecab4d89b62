/*
 * Names a connector action by a required id and version; the server and connection ids are
 * optional and default to null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorAction(
    @Json(name = "action_id") val id: String,
    val version: Long,
    @Json(name = "server_id") val serverId: String? = null,
    @Json(name = "connection_id") val connectionId: String? = null,
)
