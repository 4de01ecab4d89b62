/*
 * Carries a code and a state, both required strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubConnectedRequestDTO(
    val code: String,
    val state: String,
)
