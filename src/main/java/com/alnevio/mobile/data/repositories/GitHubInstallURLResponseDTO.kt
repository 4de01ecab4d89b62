/*
 * Holds an install URL from the JSON key install_url and a required state string.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubInstallURLResponseDTO(
    @Json(name = "install_url") val installUrl: String,
    val state: String,
)
