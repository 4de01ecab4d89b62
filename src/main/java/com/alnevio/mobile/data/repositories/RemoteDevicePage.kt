/*
 * One page of remote devices; a missing data, has_more or next_cursor defaults to empty, false or
 * null.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.domain.entities.RemoteDevice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteDevicePage(
    val data: List<RemoteDevice> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "next_cursor") val nextCursor: String? = null,
)
