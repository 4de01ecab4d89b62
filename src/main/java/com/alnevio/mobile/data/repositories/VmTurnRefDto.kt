/*
 * Holds a turn's identifier and revision, both required strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmTurnRefDto(
    @Json(name = "turn_id") val turnID: String,
    val revision: String,
)
