/*
 * One page of turns with a more-pages flag, an optional next cursor and optional history sync
 * data.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmTurnsDto(
    val data: List<VmTurnDto>,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String?,
    @Json(name = "vm_history_sync") val historySync: VmSyncDto?
)
