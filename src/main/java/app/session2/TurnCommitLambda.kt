/*
 * Fetches one page of turns from the remote service and commits it to the local store under a
 * scope ticket. It logs the request before the fetch and a commit summary afterwards. The commit
 * runs inside runInScope, and a null result is raised as a stale-scope error before anything is
 * logged.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import com.alnevio.mobile.data.repositories.VmTurnDto as VmHistoryTurn
import com.alnevio.mobile.data.repositories.VmItemDto as VmHistoryItem
import app.model.RefreshMode
import app.model.ErrorCode
import app.account.VmRefreshResult

class TurnCommitLambda(
    private val request: VmHistoryScope,
    private val turnQuery: TurnsQuery,
    private val store: AsrRepositoryImpl,
    private val target: Ticket,
    private val staging: Boolean,
) {
    suspend fun invoke(): VmRefreshResult {
        AppLogger.log(LogLevel.INFO, "Acme.Cache", "vm_turn_page_request sid=" + request.sessionID + " direction=" + turnQuery.directionLabel() + " limit=" + turnQuery.limit + " item_limit=" + turnQuery.itemLimit + " directory=" + turnQuery.isDirectory())
        val turns = store.remote.listTurns(request, turnQuery)
        val commitResult = store.localStore.runInScope(target, CommitContinuation(target, turnQuery, turns, store.localStore, staging)) ?: throw VmHistoryException(ErrorCode.STALE_SCOPE)
        val sid = request.sessionID
        val rows = turns.data.size
        // Deleted turns and deleted items inside them are counted separately, and a turn whose
        // item list or data is null adds zero items; for example, two turns with 1 and 3 deleted
        // items give deleted_items=4.
        val deletedTurns = turns.data.count { it.deleted }
        val deletedItems = turns.data.sumOf { turn: VmHistoryTurn -> turn.items?.data?.count { item: VmHistoryItem -> item.deleted } ?: 0 }
        AppLogger.log(LogLevel.INFO, "Acme.Cache", "vm_commit sid=" + sid + " resource=turns rows=" + rows + " deleted=" + deletedTurns + " deleted_items=" + deletedItems + " committed=" + commitResult.committed + " mode=" + commitResult.mode + " staging=" + staging)
        return commitResult
    }
}
