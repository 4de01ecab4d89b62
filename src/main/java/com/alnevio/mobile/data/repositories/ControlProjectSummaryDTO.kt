/*
 * One project's name, session count and optional last-session time; JSON must supply both name and
 * count.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlProjectSummaryDTO(
    @Json(name = "project_name")
    val projectName: String,
    @Json(name = "session_count")
    val sessionCount: Int,
    @Json(name = "last_session_at")
    val lastSessionAt: String? = null,
)
