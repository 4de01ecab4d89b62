/*
 * Describes one item with a required id, order, kind, role and summary map, plus optional parent,
 * timestamp, source and content reference; deleted falls back to false when omitted.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmItemDto(
    @Json(name = "item_id") val itemID: String,
    @Json(name = "parent_item_id") val parentItemID: String?,
    @Json(name = "item_order") val itemOrder: String,
    val kind: String,
    val role: String,
    val timestamp: String?,
    val summary: Map<String, Any?>,
    val source: Map<String, Any?>?,
    val content: VmContentRefDto?,
    val deleted: Boolean = false
)
