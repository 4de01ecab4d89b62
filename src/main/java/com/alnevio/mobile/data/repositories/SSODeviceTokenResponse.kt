/*
 * Token pair returned for an SSO device sign-in, marked for a Moshi-generated adapter. Six fields
 * are non-null; refresh_token_expires_at and is_new_user may be null, and only is_new_user has a
 * default. Timestamps stay as strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SSODeviceTokenResponse(
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "token_type") val tokenType: String,
    @Json(name = "expires_at") val expiresAt: String,
    @Json(name = "refresh_token_expires_at") val refreshTokenExpiresAt: String?,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "expires_in") val expiresIn: Long,
    @Json(name = "is_new_user") val isNewUser: Boolean? = null,
)
