/*
 * Holds the reply to an app update check, with each property bound by Moshi to a snake_case JSON
 * key. Every property except hasUpdate has a default, which is used when its key is absent from
 * the JSON.
 */
package com.alnevio.mobile.core.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppVersionCheckResponse(
    @Json(name = "has_update") val hasUpdate: Boolean,
    @Json(name = "force_update") val forceUpdate: Boolean = false,
    @Json(name = "latest_version_code") val latestVersionCode: Int = 0,
    @Json(name = "latest_version_name") val latestVersionName: String = "",
    @Json(name = "update_description") val updateDescription: String = "",
    @Json(name = "download_url") val downloadUrl: String = "",
    @Json(name = "md5") val md5: String = "",
    @Json(name = "min_supported_version_code") val minSupportedVersionCode: Int = 0
)
