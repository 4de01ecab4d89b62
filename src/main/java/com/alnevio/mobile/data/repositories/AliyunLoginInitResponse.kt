/*
 * Holds state, nonce and the two long values expires_in and expire_time, all four required in
 * JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunLoginInitResponse(
    val state: String,
    val nonce: String,
    @Json(name = "expires_in") val expiresIn: Long,
    @Json(name = "expire_time") val expireTime: Long
)
