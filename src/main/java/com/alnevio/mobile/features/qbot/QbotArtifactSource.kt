package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Source of an artifact; all fields are optional. */
@JsonClass(generateAdapter = true)
data class QbotArtifactSource(
    @Json(name = "task_id") val taskId: String? = null,
    @Json(name = "thread_id") val workerTaskId: String? = null,
    @Json(name = "task_title") val taskTitle: String? = null,
    @Json(name = "message_id") val messageId: String? = null,
    @Json(name = "workspace_id") val workspaceId: String? = null,
)
