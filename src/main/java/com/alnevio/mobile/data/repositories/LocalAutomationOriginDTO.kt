/*
 * Data class holding an optional kind and task_id, each defaulting to null when the JSON key is
 * absent.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalAutomationOriginDTO(
    val kind: String? = null,
    @Json(name = "task_id") val taskId: String? = null
)
