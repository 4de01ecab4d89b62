/*
 * Three optional session fields, each defaulting to null; execution and workspace_id accept any
 * JSON value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionExtraDTO(
  val execution: Any? = null,
  @Json(name = "workspace_id") val workspaceId: Any? = null,
  @Json(name = "workspace_name") val workspaceName: String? = null,
)
