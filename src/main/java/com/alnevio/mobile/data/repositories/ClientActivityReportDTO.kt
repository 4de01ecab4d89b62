/*
 * Holds a client activity report read from JSON; all four fields are required, non-null and have
 * no defaults.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientActivityReportDTO(
    @Json(name = "state") val state: String,
    @Json(name = "last_sequence") val lastSequence: Long,
    @Json(name = "provider") val provider: String,
    @Json(name = "reason") val reason: String
)
