/*
 * Holds a list of environments decoded from JSON together with its has_more flag, both required.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnvironmentsResponseDTO(
    val data: List<EnvironmentDTO>,
    @Json(name = "has_more") val hasMore: Boolean,
)
