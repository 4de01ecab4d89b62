/*
 * Top-level response envelope holding a status code, a message read from the "msg" key, a nested
 * data object and an activities list. All four are optional and null by default.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsageActivityListResponseDTO(
    val code: Int? = null,
    @param:Json(name = "msg")
    val message: String? = null,
    val data: UsageActivityListDataDTO? = null,
    val activities: List<UsageActivityDTO>? = null
)
