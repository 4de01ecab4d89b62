/*
 * Holds three optional fields, each defaulting to null, so any of them may be missing from the
 * JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserIntegrationsResponseDTO(
    val github: String? = null,
    @Json(name = "githubUsername") val githubUsername: String? = null,
    @Json(name = "githubEmail") val githubEmail: String? = null
)
