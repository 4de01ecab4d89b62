// Members of Piece (app/session3/Piece.kt) that no file calls (requireSource, resolveTarget), over another version of
// VmStoredTurn (session.historySync, session.threadId) and an app.model.HistoryKeys that no file declares; moved here line
// for line. Stays out of the build.
package app.session3

import app.model.HistoryKeys
import app.model.VmItemPage

    val requireSource: VmItemPage
        get() = requireNotNull(value.session.historySync)

    /**
     * Key built from the session thread id, the query scope key and this piece's entry cursor.
     */
    fun resolveTarget(): String =
        HistoryKeys.createdAt(value.session.threadId, query.scopeKey(), entryCursor)
