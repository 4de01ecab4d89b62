/*
 * Moshi-mapped project record; all three string fields are optional and default to null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdeProjectDTO(
    val path: String? = null,
    val name: String? = null,
    @Json(name = "workspace_id") val workspaceId: String? = null
)
