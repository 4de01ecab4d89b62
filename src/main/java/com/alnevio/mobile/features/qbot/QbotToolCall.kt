package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

/**
 * An item's tool call, kept as the raw JSON text the server sent.
 */
@JsonClass(generateAdapter = true)
data class QbotToolCall(val json: String)
