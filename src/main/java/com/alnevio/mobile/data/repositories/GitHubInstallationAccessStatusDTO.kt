/*
 * Holds an optional access status string that stays null when the JSON key is absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GitHubInstallationAccessStatusDTO(
    @Json(name = "installationAccessStatus")
    val installationAccessStatus: String? = null
)
