/*
 * Points at an item through the required itemId; newerCursor and text may be omitted and then
 * default to null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotExchangeAnchor(
    @Json(name = "item_id")
    val itemId: String,
    @Json(name = "newer_cursor")
    val newerCursor: String? = null,
    val text: String? = null,
)
