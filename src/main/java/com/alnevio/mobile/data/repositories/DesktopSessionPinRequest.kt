/*
 * Holds a request ID, pinned flag and expiry value, which Moshi maps to snake_case JSON keys.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DesktopSessionPinRequest(
    @Json(name = "request_id")
    val requestID: String,
    val pinned: Boolean,
    @Json(name = "expires_at")
    val expiresAt: Long,
)
