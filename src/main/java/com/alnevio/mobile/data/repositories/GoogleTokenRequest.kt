package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data transfer object for a Google sign-in token exchange request.
 *
 * @property idToken The Google identity token.
 * @property clientId The OAuth client identifier.
 * @property channelCode The optional channel code.
 */
@JsonClass(generateAdapter = true)
data class GoogleTokenRequest(
    @Json(name = "id_token") val idToken: String,
    @Json(name = "client_id") val clientId: String,
    @Json(name = "channel_code") val channelCode: String? = null
)
