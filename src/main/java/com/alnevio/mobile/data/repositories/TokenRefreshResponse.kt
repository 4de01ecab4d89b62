/*
 * Holds four token fields read from snake_case JSON keys. Only the refresh-token expiry may be
 * null or absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenRefreshResponse(
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "expires_at") val expiresAt: String,
    @Json(name = "refresh_token_expires_at") val refreshTokenExpiresAt: String?
)
