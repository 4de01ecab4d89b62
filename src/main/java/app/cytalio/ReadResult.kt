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
    /** The bots a full reload no longer lists (ListCacheRefresher drops their cached profiles). */
    val evictedBotIds: Set<String> = emptySet(),
) {
    /** The last page read, as the list refresher reads its cursor and profiles. */
    val captured: QbotBotListPage get() = page
}
