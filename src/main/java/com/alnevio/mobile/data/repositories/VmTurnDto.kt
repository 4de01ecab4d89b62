/*
 * Turn record: ids, revision, status, completion flag, source map, optional final text id, an
 * optional nested VmItemPageDto, and deleted defaulting to false.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmTurnDto(
    @Json(name = "turn_id") val turnID: String,
    @Json(name = "turn_order") val turnOrder: String,
    val revision: String,
    val status: String,
    val complete: Boolean,
    val source: Map<String, Any?>,
    @Json(name = "final_text_id") val finalTextID: String?,
    val items: VmItemPageDto?,
    val deleted: Boolean = false,
)
