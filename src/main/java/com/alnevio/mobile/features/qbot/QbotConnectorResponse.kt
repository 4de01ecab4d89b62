/*
 * Wraps a connector card with an optional authorization URL, an optional API key form and a retry
 * flag, which default to null, null and false.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QbotConnectorResponse(
    val card: QbotConnectorCard,
    @Json(name = "authorization_url") val authorizationUrl: String? = null,
    @Json(name = "api_key_form") val apiKeyForm: QbotApiKeyForm? = null,
    val retry: Boolean = false
)
