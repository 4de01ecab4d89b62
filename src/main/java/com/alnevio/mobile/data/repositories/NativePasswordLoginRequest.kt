/*
 * Login request body with three required strings, where password uses its property name as its
 * JSON key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativePasswordLoginRequest(
    @Json(name = "email") val email: String,
    val password: String,
    @Json(name = "client_id") val clientId: String
)
