/*
 * Holds a push token record, where only id is required and the other four fields default to empty
 * strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenResponseDTO(
    @Json(name = "id")
    val id: String,
    @Json(name = "user_id")
    val userId: String = "",
    @Json(name = "mobile_device_id")
    val mobileDeviceId: String = "",
    @Json(name = "provider")
    val provider: String = "",
    @Json(name = "token")
    val token: String = "",
)
