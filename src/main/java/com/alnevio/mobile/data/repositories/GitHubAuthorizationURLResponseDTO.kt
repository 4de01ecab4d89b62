/*
 * Holds an authorization URL, read from JSON key authorization_url, and a state string; neither
 * has a default.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubAuthorizationURLResponseDTO(
    @Json(name = "authorization_url") val authorizationUrl: String,
    val state: String,
)
