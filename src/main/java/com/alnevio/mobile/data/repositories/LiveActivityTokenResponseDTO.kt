package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 后端注册成功响应。
 */
@JsonClass(generateAdapter = true)
data class LiveActivityTokenResponseDTO(
    @Json(name = "id") val id: String = "",
)
