/*
 * Holds a voice binding target as six optional properties, each defaulting to null, with Json
 * annotations mapping snake_case keys such as target_id to camelCase names.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBindingTargetDTO(
    val kind: String? = null,
    @Json(name = "execution_type") val executionType: String? = null,
    @Json(name = "target_id") val targetID: String? = null,
    @Json(name = "workspace_id") val workspaceID: String? = null,
    val repositories: List<VoiceBindingRepositoryDTO>? = null,
    @Json(name = "task_id") val taskID: String? = null,
)
