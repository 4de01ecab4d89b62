/*
 * Wraps a list of session DTOs plus an optional has_more flag that defaults to null when omitted.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlSessionsResponse(
    @SkipBadListElements val data: List<ControlSessionDTO>,
    @Json(name = "has_more") val hasMore: Boolean? = null,)
