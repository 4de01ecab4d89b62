/*
 * Holds one bot profile and a required unread total, read from snake_case JSON keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotBotListUpdate(
    val bot: QbotProfileResponse,
    @Json(name = "total_unread_count") val totalUnreadCount: Long,
)
