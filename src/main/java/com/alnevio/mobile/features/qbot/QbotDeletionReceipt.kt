/*
 * Pairs a bot identifier with a status string, both required, read from bot_id and status.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotDeletionReceipt(
    @Json(name = "bot_id") val botId: String,
    val status: String,
)
