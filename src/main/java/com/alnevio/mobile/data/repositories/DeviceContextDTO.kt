/*
 * Describes the device context as local time, timezone and locale strings plus a nested DeviceInfo
 * with platform, app version and OS version, all mapped to snake_case keys.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceContextDTO(
    @Json(name = "local_time")
    val localTime: String,
    val timezone: String,
    val locale: String,
    val device: DeviceInfo,
) {
    @JsonClass(generateAdapter = true)
    data class DeviceInfo(
        val platform: String,
        @Json(name = "app_version")
        val appVersion: String,
        @Json(name = "os_version")
        val osVersion: String,
    )
}
