/*
 * Describes one page of bot results with an optional cursor and counts.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单页 Bot 列表结果
 */
@JsonClass(generateAdapter = true)
data class QbotBotListPage(
    val bots: List<QbotProfileResponse>,
    @Json(name = "total_unread_count") val totalUnreadCount: Long? = null,
    @Json(name = "next_cursor") @JvmField val nextCursor: String? = null,
    @Json(name = "has_more") val hasMore: Boolean = false,
    @Json(name = "total_bots") val totalBots: Long? = null,
    @Json(name = "max_bots") val maxBots: Long? = null,
) {
    /**
     * True only when both counts are present and the total is at or above the limit, for example
     * 20 of 20; any null gives false.
     */
    val hasReachedMaxBots: Boolean get() = totalBots != null && maxBots != null && totalBots >= maxBots
}
