/*
 * Holds one item's id and order, both as strings, read from and written to JSON under snake_case
 * keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotPosition(
    @param:Json(name = "item_id") val itemId: String,
    @param:Json(name = "item_order") val itemOrder: String
)
