package app.cytalio

import com.alnevio.mobile.features.qbot.QbotBotListPage

/**
 * Immutable snapshot of one read, pairing a page with its paging bookkeeping.
 */
data class ReadResult(
    val page: QbotBotListPage,
    val loadedPages: Int,
    val cursors: Set<*>,
    val updates: List<*>,
)
