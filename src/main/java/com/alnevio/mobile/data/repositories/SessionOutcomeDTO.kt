/*
 * Pairs a required type string with required git info read from git_info.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionOutcomeDTO(
  val type: String,
  @Json(name = "git_info") val gitInfo: SessionOutcomeGitInfoDTO,
)
