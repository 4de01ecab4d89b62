package app.session3

import app.model.TurnsQuery
import app.account.VmStoredTurn

/** One pageable piece: its query, value, action target id and entry cursor. */
data class Piece(
    val query: TurnsQuery,
    val value: VmStoredTurn,
    val actionTargetID: String?,
    val entryCursor: String,
) {
}
