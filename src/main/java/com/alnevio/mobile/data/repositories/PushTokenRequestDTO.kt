/*
 * Holds the provider, token and optional locale of a push token request, and locale defaults to
 * null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenRequestDTO(
    @Json(name = "provider")
    val provider: String,
    @Json(name = "token")
    val token: String,
    @Json(name = "locale")
    val locale: String? = null,
)
