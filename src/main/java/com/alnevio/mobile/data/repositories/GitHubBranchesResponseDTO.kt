/*
 * Holds a list of branches, a has_more flag and an optional default branch name, each with a
 * default when absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubBranchesResponseDTO(
    val data: List<GitHubBranchDTO> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "default_branch") val defaultBranch: String? = null,
)
