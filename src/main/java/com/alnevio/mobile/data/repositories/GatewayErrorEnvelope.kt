package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Gateway error body `{code, message, request_id, fallback_url}`; every field may be absent.
 */
@JsonClass(generateAdapter = true)
data class GatewayErrorEnvelope(
    val code: String? = null,
    val message: String? = null,
    @Json(name = "request_id") val requestId: String? = null,
    @Json(name = "fallback_url") val fallbackUrl: String? = null,
)
