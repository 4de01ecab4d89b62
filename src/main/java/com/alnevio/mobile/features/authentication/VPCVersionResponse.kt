/*
 * Moshi model for a response with one optional version string, which is null when absent.
 */
package com.alnevio.mobile.features.authentication

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VPCVersionResponse(
    @Json(name = "version") val version: String? = null
)
