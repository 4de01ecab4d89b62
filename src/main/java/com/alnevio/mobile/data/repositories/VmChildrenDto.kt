/*
 * Models a JSON object whose data key holds a list of VmItemDto; @Json maps the snake_case keys to
 * properties, and only next_cursor may be null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmChildrenDto(
    @Json(name = "turn_id") val turnID: String,
    @Json(name = "item_id") val itemID: String,
    val revision: String,
    val complete: Boolean,
    val data: List<VmItemDto>,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String?
)
