/*
 * Wraps a history turn with its generation and a flag that marks it as needing a refresh.
 */
package app.account

import app.model.VmHistoryTurn

data class VmStoredTurn(
    val turn: VmHistoryTurn,
    val generation: Long,
    val needsRefresh: Boolean
)
