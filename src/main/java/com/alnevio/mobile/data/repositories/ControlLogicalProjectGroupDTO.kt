/*
 * Models one logical project group, together with its sessions, as decoded from JSON.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlLogicalProjectGroupDTO(
    val key: String,
    val kind: String,
    @Json(name = "display_name") val displayName: String,
    val disambiguator: String? = null,
    val presentation: LogicalProjectPresentation? = null,
    @Json(name = "workspace_name_source") val workspaceNameSource: Any? = null,
    @Json(name = "session_count") val sessionCount: Int = 0,
    @Json(name = "last_session_at") val lastSessionAt: String? = null,
    val sessions: List<ControlSessionDTO> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false
)
