/*
 * Holds an access token and its expiry as a plain string. @Json maps expiresAt to the expires_at
 * key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubUserAccessTokenResponseDTO(
  val token: String,
  @Json(name = "expires_at")
  val expiresAt: String,
)
