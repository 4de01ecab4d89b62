/*
 * Describes a branch by its required name, with an optional commit SHA and default-branch flag
 * that both default to null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GitHubBranchDTO(
    val name: String,
    @Json(name = "commit_sha") val commitSha: String? = null,
    @Json(name = "is_default") val isDefault: Boolean? = null,
)
