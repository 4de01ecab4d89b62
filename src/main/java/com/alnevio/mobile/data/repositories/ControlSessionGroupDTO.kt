/*
 * Holds one keyed group of control sessions. Missing sessions default to an empty list and missing
 * has_more defaults to null.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlSessionGroupDTO(
    val key: String,
    @SkipBadListElements
    val sessions: List<ControlSessionDTO> = emptyList(),
    @Json(name = "has_more")
    val hasMore: Boolean? = null,
)
