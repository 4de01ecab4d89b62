/*
 * Device registration response; only mobile_device_id is required, and every other field falls
 * back to an empty string.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterDeviceResponseDTO(
    @Json(name = "user_id") val userId: String = "",
    @Json(name = "mobile_device_id") val mobileDeviceId: String,
    @Json(name = "platform") val platform: String = "",
    @Json(name = "device_name") val deviceName: String = "",
)
