package app.session3

import app.model.ConversationMessagePage

/**
 * A conversation detail as the network delivered it: the session and the window of its events that
 * one request fetched. (Written from WindowRefreshCoroutine, its one reader: the window is a page of
 * the event log between two sequence numbers.)
 */
data class ConversationDetailNetworkEntry(
    val sessionID: String,
    val window: ApiWindow,
) {
    /** One fetched window of the event log: its page and the sequence numbers it spans. */
    data class ApiWindow(
        val page: ConversationMessagePage,
        val startSeq: Long,
        val endSeq: Long,
    )
}
