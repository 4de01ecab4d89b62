package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 分页响应：`{ data, has_more, next_cursor }`（snake_case）。
@JsonClass(generateAdapter = true)
data class LegacyDevicePage(
    val data: List<LegacyDeviceDTO>,
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "next_cursor") val nextCursor: String? = null
)
