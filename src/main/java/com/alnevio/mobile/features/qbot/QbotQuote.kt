package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are required, so a quote without "item_id" or "text" fails to parse.
 */
@JsonClass(generateAdapter = true)
data class QbotQuote(
    @Json(name = "item_id") val itemId: String,
    val text: String,
)
