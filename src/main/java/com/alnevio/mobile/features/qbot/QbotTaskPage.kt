/*
 * Holds one decoded page of tasks plus hasMore, a nextCursor string and optional per-state counts;
 * only worker_tasks must be present.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotTaskPage(
    @Json(name = "worker_tasks") val tickets: List<QbotTask>,
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "next_cursor") val nextCursor: String = "",
    val counts: QbotTaskCounts? = null,
)
