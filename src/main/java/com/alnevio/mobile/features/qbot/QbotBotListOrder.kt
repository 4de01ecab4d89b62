/*
 * Holds the saved bot key order with its loaded page count; the hash and text forms are
 * overridden.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

/**
 * Bot 列表顺序：按顺序保存的 Bot 键及已加载的页数。
 */
@JsonClass(generateAdapter = true)
data class QbotBotListOrder(
    val loadedPages: Int,
    val botKeys: List<String>,
) {
    override fun hashCode(): Int = botKeys.hashCode() * 31 + loadedPages.hashCode()

    override fun toString(): String = "QbotBotListOrder(botKeys=$botKeys, loadedPages=$loadedPages)"
}
