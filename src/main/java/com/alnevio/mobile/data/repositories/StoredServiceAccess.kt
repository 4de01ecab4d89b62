/*
 * Record of a required kind string, eight nullable base URLs and a remoteAPIVersion that defaults
 * to 3 when the constructor call omits it.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoredServiceAccess(
    val kind: String,
    val baseURL: String?,
    val webBaseURL: String?,
    val apiBaseURL: String?,
    val brokerBaseURL: String?,
    val inferenceBaseURL: String?,
    val feedbackBaseURL: String?,
    val dynamicContentBaseURL: String?,
    val telemetryBaseURL: String?,
    val remoteAPIVersion: Int = 3,
)
