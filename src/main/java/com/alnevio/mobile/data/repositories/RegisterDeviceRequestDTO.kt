/*
 * Body for registering a mobile device; all three fields are required and use snake_case JSON
 * names.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterDeviceRequestDTO(
    @Json(name = "mobile_device_id") val mobileDeviceId: String,
    @Json(name = "platform") val platform: String,
    @Json(name = "device_name") val deviceName: String,
)
