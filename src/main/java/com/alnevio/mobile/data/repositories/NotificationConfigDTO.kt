package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Per-type notification toggles. */
@JsonClass(generateAdapter = true)
data class NotificationConfigDTO(
    @Json(name = "task_completed") val taskCompleted: Boolean = true,
    @Json(name = "qa") val qa: Boolean = true,
    @Json(name = "ask_permission") val askPermission: Boolean = true,
    @Json(name = "plan_review") val planReview: Boolean = true,
)
