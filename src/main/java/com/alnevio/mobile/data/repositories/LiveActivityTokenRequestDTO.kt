package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 提交灵动岛 token 到后端的请求体。
 */
@JsonClass(generateAdapter = true)
data class LiveActivityTokenRequestDTO(
    @Json(name = "provider") val provider: String,
    @Json(name = "token") val token: String,
    @Json(name = "locale") val locale: String? = null,
)
