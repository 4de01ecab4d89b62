package app.session3

import app.model.TurnsQuery
import app.model.VmItemBoundary
import app.model.VmItemPage
import kotlin.comparisons.compareValuesBy as compareByKeys
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.yield

/**
 * Page-warm continuation for [turnId]. Fetches the turn, then follows the item-page cursors
 * backwards while the boundary keeps moving. Once no page is left, applies the full turn
 * page if the stored revision is still the one that was warmed. Clears the handoff entry
 * and the recorded revision on exit when this job still owns the handoff.
 */
internal suspend fun HistoryCache.s3_performPageWarm(scope: CoroutineScope, turnId: String) {
    try {
        turnRepository.fetchTurns(historyScope(), TurnsQuery(turnID = turnId), true)
        val stored = turnRepository.storedTurn(historyScope(), turnId) ?: return
        // A turn that is neither active nor finished is reported through onTurnChanged before the
        // ownership check can return early.
        if (!stored.turn.isActive() && !stored.turn.finished) {
            onTurnChanged(stored.turn)
        }
        if (!(isCurrentOwner(stored.turn.ownerId()) && stored.turn.isActive() && stored.turn.complete)) return

        val revision = stored.turn.revision()
        revisionsByTurn[turnId] = revision
        // A finished turn without items still runs the final check with an empty page.
        var page: VmItemPage = stored.turn.items
            ?: if (stored.turn.finished) VmItemPage(emptyList(), false, null) else return
        var boundary: VmItemBoundary? = page.boundary
        var total = page.count
        var rounds = 0
        while (page.hasMore) {
            scope.ensureActive()
            if (!pageWarmEnabled) return
            rounds++
            if (rounds > 100_000) return
            val cursor = page.nextCursor ?: return
            val query = TurnsQuery(turnID = turnId, revision = revision, sourceCursor = cursor)
            turnRepository.fetchTurns(historyScope(), query, true)
            val previousBoundary = boundary
            val next = turnRepository.storedTurnsPage(historyScope(), query)
                ?.turns?.firstOrNull()?.turn?.items ?: return
            // A page without a boundary cannot be ordered against the previous one, so the walk
            // ends instead of risking a loop.
            boundary = next.boundary ?: return
            // Stop once the boundary no longer moves backwards.
            if (previousBoundary != null &&
                compareByKeys(boundary, previousBoundary, { it.sourceIndex }, { it.rawIndex }) >= 0
            ) return
            total += next.count
            if (total > 100_000) return
            // Give other coroutines a chance every few pages.
            if (rounds % 4 == 0) yield()
            page = next
        }

        val latest = turnRepository.storedTurn(historyScope(), turnId) ?: return
        // The turn may have changed owner or revision during the suspending fetches, so the warmed
        // revision is checked again before anything is applied.
        if (!isCurrentOwner(latest.turn.ownerId()) || latest.turn.revision() != revision) return
        if (!turnRepository.hasCompleteRevision(historyScope(), turnId, revision)) return
        val query = TurnsQuery(turnID = turnId, revision = revision)
        val turnsPage = turnRepository.storedTurnsPage(historyScope(), query) ?: return
        // The snapshot keeps the latest turn with items cleared; its items come from the applied
        // page.
        turnSnapshots[turnId] = latest.turn.copy(items = null)
        applyTurnsPage(query, turnsPage, true)
        pendingRefreshes.remove(turnId)
        refreshTranscript()
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than passed to handleLoadError, so a cancelled warm ends
        // quietly and the coroutine still completes as cancelled.
        throw e
    } catch (e: Exception) {
        handleLoadError(e)
    } finally {
        // Identity check against this coroutine's Job: if a newer warm replaced the handoff entry,
        // its entry and recorded revision are left in place.
        if (handoffs[turnId] === scope.coroutineContext[Job]) {
            handoffs.remove(turnId)
            revisionsByTurn.remove(turnId)
        }
    }
}
