/*
 * Holds one page of schedules read from follow_ups, has_more and next_cursor. All three properties
 * are required and non-null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotSchedulePage(
    @Json(name = "follow_ups") val items: List<QbotSchedule>,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String
)
