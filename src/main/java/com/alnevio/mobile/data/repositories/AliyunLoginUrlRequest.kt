/*
 * Pairs a required client_id and redirect_uri for conversion to and from JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunLoginUrlRequest(
    @Json(name = "client_id") val clientId: String,
    @Json(name = "redirect_uri") val redirectUri: String
)
