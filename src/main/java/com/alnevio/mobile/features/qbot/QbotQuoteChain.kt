/*
 * Holds a list of items, whether the chain is complete, and its stop_reason.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotQuoteChain(
    val data: List<QbotItem>,
    val complete: Boolean,
    @Json(name = "stop_reason") val stopReason: String,
)
