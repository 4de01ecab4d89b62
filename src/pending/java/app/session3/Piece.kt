package app.session3

import app.model.TurnsQuery
import app.account.VmStoredTurn
import app.model.HistoryKeys
import app.model.VmItemPage

/** One pageable piece: its query, value, action target id and entry cursor. */
data class Piece(
    val query: TurnsQuery,
    val value: VmStoredTurn,
    val actionTargetID: String?,
    val entryCursor: String,
) {
    val requireSource: VmItemPage
        get() = requireNotNull(value.session.historySync)

    /**
     * Key built from the session thread id, the query scope key and this piece's entry cursor.
     */
    fun resolveTarget(): String =
        HistoryKeys.createdAt(value.session.threadId, query.scopeKey(), entryCursor)
}
