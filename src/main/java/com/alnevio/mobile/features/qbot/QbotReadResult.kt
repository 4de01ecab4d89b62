/*
 * Pairs the read_through position and the updated_count with the unread summary.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotReadResult(
    @Json(name = "read_through") val through: QbotPosition,
    @Json(name = "updated_count") val updatedCount: Long,
    val unread: QbotUnreadSummary,
)
