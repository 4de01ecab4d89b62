package com.alnevio.mobile.features.qbot

import app.json.Json
import app.json.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorServer(
    @Json(name = "server_id") val id: String,
    @Json(name = "auth_type") val authType: String = "",
)
