/*
 * Project summaries under data plus a has_more flag, defaulting to an empty list and false; data
 * carries @SkipBadListElements.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.alnevio.mobile.core.networking.SkipBadListElements

@JsonClass(generateAdapter = true)
data class ControlProjectsResponse(
    @SkipBadListElements
    val data: List<ControlProjectSummaryDTO> = emptyList(),
    @Json(name = "has_more")
    val hasMore: Boolean = false,
)
