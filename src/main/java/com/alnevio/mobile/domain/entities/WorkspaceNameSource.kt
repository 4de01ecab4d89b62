/*
 * Names one workspace by its environment and workspace IDs, read from environment_id and
 * workspace_id.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkspaceNameSource(
    @Json(name = "environment_id") val environmentID: String,
    @Json(name = "workspace_id") val workspaceID: String,
)
