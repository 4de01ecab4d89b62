/*
 * One page of VmItemDto entries, with has_more and a nullable cursor for the next page.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmItemPageDto(
    val data: List<VmItemDto>,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String?,
)
