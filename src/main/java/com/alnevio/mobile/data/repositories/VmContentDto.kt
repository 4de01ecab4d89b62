/*
 * Models a JSON object whose data is a plain string, located by uuid and offset, alongside the
 * same turn, item, revision, completion and paging keys; only next_cursor is nullable.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmContentDto(
    @Json(name = "turn_id") val turnID: String,
    @Json(name = "item_id") val itemID: String,
    val revision: String,
    val complete: Boolean,
    val uuid: String,
    val offset: String,
    val data: String,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String?
)
