/*
 * Holds ten request fields: several strings, an Int sdkInt, a list of Int schemaVersions and two
 * Boolean flags. Each is bound by @Json to a snake_case key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AndroidCapabilityRequestDTO(
    @Json(name = "platform") val platform: String,
    @Json(name = "package_variant") val packageVariant: String,
    @Json(name = "sdk_int") val sdkInt: Int,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "vendor") val vendor: String,
    @Json(name = "schema_versions") val schemaVersions: List<Int>,
    @Json(name = "locale") val locale: String,
    @Json(name = "notifications_enabled") val notificationsEnabled: Boolean,
    @Json(name = "vendor_local_ready") val vendorLocalReady: Boolean,
    @Json(name = "vendor_protocol") val vendorProtocol: String
)
