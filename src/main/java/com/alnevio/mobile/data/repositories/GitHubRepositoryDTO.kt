/*
 * Describes one repository as read from JSON. name and owner are required; every other field is
 * optional and defaults to null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GitHubRepositoryDTO(
    val name: String,
    val owner: GitHubRepositoryOwnerDTO,
    @Json(name = "default_branch")
    val defaultBranch: String? = null,
    val visibility: String? = null,
    val archived: Boolean? = null,
    val disabled: Boolean? = null,
    val fork: Boolean? = null,
    val permissions: GitHubRepositoryPermissionsDTO? = null,
    val size: Int? = null,
    val description: String? = null,
    val language: String? = null,
    @Json(name = "pushed_at")
    val pushedAt: String? = null,
    val topics: List<String>? = null
)
