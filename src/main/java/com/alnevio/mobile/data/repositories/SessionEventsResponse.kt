/*
 * Holds a list of session events from the data key, a has_more flag and a nullable
 * next_after_sequence_num.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionEventsResponse(
  @SkipBadListElements val data: List<SessionEventDTO>,
  @Json(name = "has_more") val hasMore: Boolean,
  @Json(name = "next_after_sequence_num") val nextAfterSequenceNum: Int?,
)
