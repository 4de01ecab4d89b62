package com.alnevio.mobile.features.qbot

import app.json.Json
import app.json.JsonClass

@JsonClass(generateAdapter = true)
data class QbotDeletionReceipt(
    @Json(name = "bot_id") val botId: String,
    val status: String,
)
