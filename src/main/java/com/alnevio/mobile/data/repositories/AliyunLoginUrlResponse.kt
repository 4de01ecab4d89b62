/*
 * Holds login_url, state and expires_in, and all three must be present when reading JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunLoginUrlResponse(
    @Json(name = "login_url") val loginUrl: String,
    val state: String,
    @Json(name = "expires_in") val expiresIn: Long
)
