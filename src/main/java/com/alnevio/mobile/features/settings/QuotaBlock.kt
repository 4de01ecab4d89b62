/*
 * Holds one quota entry as parsed by QuotaBlockJsonAdapter. Every property is nullable with a null
 * default, so any key absent from the JSON stays null, and the detail URL keeps its snake_case and
 * camelCase spellings in separate properties.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuotaBlock(
    @Json(name = "used")
    val used: Double? = null,
    @Json(name = "remaining")
    val remaining: Double? = null,
    @Json(name = "total")
    val total: Double? = null,
    @Json(name = "cap")
    val cap: Double? = null,
    @Json(name = "percentage")
    val percentage: Double? = null,
    @Json(name = "unit")
    val unit: String? = null,
    @Json(name = "detail_url")
    val detailUrlSnake: String? = null,
    @Json(name = "detailUrl")
    val detailUrlCamel: String? = null,
    @Json(name = "available")
    val available: Boolean? = null,
    @Json(name = "status")
    val status: String? = null,
)
