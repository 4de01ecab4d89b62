/*
 * Holds a server identifier and an auth type read from server_id and auth_type; auth_type may be
 * omitted and then takes its default.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorServer(
    @Json(name = "server_id") val id: String,
    @Json(name = "auth_type") val authType: String = "",
)
