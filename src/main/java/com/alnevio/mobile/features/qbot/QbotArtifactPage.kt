/*
 * One page of artifacts with has_more and next_cursor values, mapped from JSON by Moshi.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotArtifactPage(
    val artifacts: List<QbotArtifact>,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String,
)
