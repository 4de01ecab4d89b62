package app.cytalio

import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/**
 * Immutable snapshot of one read, pairing a page with its paging bookkeeping.
 */
data class ReadResult(
    val page: QbotBotListPage,
    val loadedPages: Int,
    val cursors: Set<String>,
    val updates: List<QbotProfileResponse>,
)
