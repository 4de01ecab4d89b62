/*
 * Maps the snake_case JSON keys to properties; projectMode and workspaceMode default to null and
 * may be omitted, and every other field is required.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotEnvironment(
    @Json(name = "environment_id")
    val id: String,
    val name: String,
    @Json(name = "is_default")
    val isDefault: Boolean,
    val available: Boolean,
    @Json(name = "project_mode")
    val projectMode: String? = null,
    val enabled: Boolean,
    @Json(name = "workspace_mode")
    val workspaceMode: String? = null,
)
