/*
 * Carries the client_id and redirect_uri strings plus an optional channel_code, which defaults to
 * null, for JSON exchange.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunLoginInitRequest(
    @Json(name = "client_id") val clientId: String,
    @Json(name = "redirect_uri") val redirectUri: String,
    @Json(name = "channel_code") val channelCode: String? = null
)
