/*
 * Holds five required business fields, with beginAt mapped to JSON begin_at; Moshi generates its
 * adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AsrBusinessPayload(
    val product: String,
    val type: String,
    val id: String,
    @Json(name = "begin_at") val beginAt: Long,
    val name: String,
)
