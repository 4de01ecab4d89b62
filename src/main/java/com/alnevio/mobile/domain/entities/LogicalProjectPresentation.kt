/*
 * Describes how a project is presented, with all eight properties nullable and defaulting to null,
 * so any subset of keys decodes. Most keys are snake_case, but workspaceTargetDeviceName keeps its
 * property name.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogicalProjectPresentation(
    val product: String? = null,
    @Json(name = "grouping_basis") val groupingBasis: String? = null,
    val device: RemoteDeviceSummary? = null,
    @Json(name = "workspace_name") val workspaceName: String? = null,
    val path: LogicalProjectPath? = null,
    @Json(name = "workspace_host_kind") val workspaceHostKind: String? = null,
    val workspaceTargetDeviceName: String? = null,
    @Json(name = "workspace_name_source") val workspaceNameSource: WorkspaceNameSource? = null
)
