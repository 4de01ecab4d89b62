/*
 * Holds four optional strings defaulting to null; the snake_case and camelCase keys for detail URL
 * and open mode stay as separate values and are not merged.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnterpriseUsagePayload(
    @param:Json(name = "detail_url")
    val detailUrlSnake: String? = null,
    @param:Json(name = "detailUrl")
    val detailUrlCamel: String? = null,
    @param:Json(name = "open_mode")
    val openModeSnake: String? = null,
    @param:Json(name = "openMode")
    val openModeCamel: String? = null,
)
