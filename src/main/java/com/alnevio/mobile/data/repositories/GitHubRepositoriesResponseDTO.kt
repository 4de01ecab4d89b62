/*
 * Holds a list of repository items and the has_more flag, which default to an empty list and false
 * when absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GitHubRepositoriesResponseDTO(
    val repos: List<GitHubRepositoryItemDTO> = emptyList(),
    @Json(name = "has_more")
    val hasMore: Boolean = false
)
