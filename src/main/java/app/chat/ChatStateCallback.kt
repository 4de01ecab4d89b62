/*
 * Maps numbered callback slots onto ChatWindowController state, so one class can stand in for many
 * single-argument lambdas. Each instance pairs a controller with an index. invoke casts the
 * incoming value to the type that index expects, then writes it into controller.historyState,
 * controller.turnTracker, controller.connection or the controller's own fields. Most branches are
 * one assignment or one call. A few read before they write: adding to the loaded count, merging
 * selected ids, or choosing between cancelling idle close and resuming the connection.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.OutgoingEvent
import app.model.SessionDetails
import app.model.StreamUpdate
import app.model.TimelineItem

// Forwards a value to the controller member selected by index.
class ChatStateCallback(
    val controller: ChatWindowController,
    val index: Int
) : (Any?) -> Any? {

    /**
     * The index picks the branch and the cast in each branch fixes the value type it accepts, so
     * an index and its value type must change together. Every branch returns Unit but kind 8 (a
     * Boolean) and kind 26 (what onStreamUpdate gives); kind 5 runs over a written
     * ChatWindowController.onHistoryPage, kinds 7-9, 15, 26 and 27 over written
     * session, item, event and stream types.
     */
    override fun invoke(value: Any?): Any? {
        // Indexes 0 through 28 each have their own branch, including 5, which is listed last; any
        // other index falls to else and acts like 2. Each non-null cast throws on null or on a
        // value of another type, so a callback wired to the wrong index fails at its cast.
        return when (index) {
            0 -> {
                val flag = value as Boolean
                controller.historyState.refreshingState.value = flag
                Unit
            }
            1 -> {
                val cursor = value as Int?
                val history = controller.historyState
                // The cursor is stored before logging, so the message shows the new cacheCursor
                // next to the remote cursor that is read just after.
                history.cacheCursor = cursor
                val sessionId = history.sessionId()
                val remoteCursor = history.remoteCursor()
                val message = "history_cursor_cache sid=" + sessionId + " cacheCursor=" + cursor + " remoteCursor=" + remoteCursor
                AppLogger.debug("Orbit.Window", message, null)
                Unit
            }
            2 -> {
                val messages = value as List<*>
                controller.historyState.replaceMessages(messages)
                Unit
            }
            3 -> {
                val flag = value as Boolean
                controller.historyState.setLoadingOlder(flag)
                Unit
            }
            4 -> {
                val delta = value as Int
                val history = controller.historyState
                // Adds to the current count instead of replacing it, e.g. 40 loaded plus a delta
                // of 20 gives 60; a negative delta lowers the count.
                history.setLoadedCount(history.loadedCount() + delta)
                Unit
            }
            6 -> {
                val turn = value as Int?
                controller.turnTracker.closeTurn(turn, true)
                Unit
            }
            7 -> {
                val status = value as String
                val owner = controller
                // The revision is bumped even when no session is loaded; with a null session,
                // updateSession receives null rather than a copy.
                owner.statusRevision += 1L
                val session: SessionDetails? = owner.currentSession()
                owner.updateSession(session?.copy(status = status))
                Unit
            }
            8 -> {
                val item = value as TimelineItem
                val owner = controller
                // && short-circuits, so itemMatcher is consulted only for ids already in
                // knownItemIds; this Boolean is the branch's result.
                owner.knownItemIds.contains(item.id) && owner.itemMatcher.matches(item)
            }
            9 -> {
                val session = value as SessionDetails
                controller.updateSession(session)
                Unit
            }
            10 -> {
                controller.pendingIndex = value as Int?
                Unit
            }
            11 -> {
                controller.pendingKey = value as String?
                Unit
            }
            12 -> {
                controller.pendingTime = value as Long?
                Unit
            }
            13 -> {
                controller.autoScrollEnabled = value as Boolean
                Unit
            }
            14 -> {
                controller.scrollLocked = value as Boolean
                Unit
            }
            15 -> {
                val event = value as WindowEvent
                controller.onWindowEvent(event)
                Unit
            }
            16 -> {
                val status = value as String?
                val owner = controller
                owner.workerStatus.value = status
                // An active status cancels the pending idle close. Otherwise the connection
                // resumes only while the window is in the foreground and no turn is running; if
                // either check fails, nothing else happens.
                if (WorkerStatuses.isActive(status)) {
                    owner.cancelIdleClose("worker_active")
                } else if (owner.isForeground && !owner.isTurnRunning()) {
                    owner.connection.resume()
                }
                Unit
            }
            17 -> {
                val flag = value as Boolean
                controller.loadingState.value = flag
                Unit
            }
            18 -> {
                val text = value as String?
                controller.bannerText.value = text
                Unit
            }
            19 -> {
                val ids = value as Set<*>
                val owner = controller
                // Takes the union with the current selection, so this branch only adds ids and
                // duplicates collapse in the set.
                owner.setSelectedIds(owner.selectedIds().plus(ids))
                Unit
            }
            20 -> {
                val flag = value as Boolean
                controller.turnTracker.setStreaming(flag)
                Unit
            }
            21 -> {
                val ids = value as Set<*>
                val tracker = controller.turnTracker
                // Replaces the whole set instead of merging into it, unlike branch 19.
                tracker.knownTurnIds = ids
                Unit
            }
            22 -> {
                val text = value as String
                controller.onDraftChanged(text)
                Unit
            }
            23 -> {
                val flag = value as Boolean
                controller.turnTracker.interruptedState.value = flag
                Unit
            }
            24 -> {
                val turn = value as Int
                val owner = controller
                // While the first turn has not started, the close is refused and only recorded;
                // branch 6 closes without this check and passes true instead of false.
                if (owner.isAwaitingFirstTurn()) {
                    val message = "turn_idle_close_declined sid=" + owner.sessionId() + " reason=first_turn_not_started"
                    AppLogger.record(message)
                } else {
                    owner.turnTracker.closeTurn(turn, false)
                }
                Unit
            }
            25 -> {
                val interrupted = value as Boolean
                val tracker = controller.turnTracker
                // An explicit interrupt leaves any closed-turn marker in place. Without one, the
                // marker is cleared only if it is set, and the change is logged before the write.
                if (interrupted) {
                    val message = "turn_reopen_ignored sid=" + tracker.sessionId() + " reason=explicit_interrupt_terminal"
                    AppLogger.log(LogLevel.INFO, "Orbit.State", message, null)
                } else if (tracker.closedTurnMarker.value != null) {
                    tracker.logStateChange("locallyClosedTurnMarker", "set", "null", "message_start_reopen")
                    tracker.closedTurnMarker.value = null
                }
                Unit
            }
            26 -> {
                val update = value as StreamUpdate
                // Yields whatever onStreamUpdate returns instead of Unit.
                controller.onStreamUpdate(update)
            }
            27 -> {
                val event = value as OutgoingEvent
                controller.connection.dispatch(event, false, null)
                Unit
            }
            28 -> {
                val flag = value as Boolean
                controller.historyState.setHasOlder(flag)
                Unit
            }
            5 -> {
                val messages = value as List<*>
                // Hands the page to the controller's own handler instead of replacing
                // historyState's messages as branch 2 does, and yields that handler's result.
                controller.onHistoryPage(messages)
            }
            else -> {
                val messages = value as List<*>
                // Same effect as branch 2, for every index without its own branch.
                controller.historyState.replaceMessages(messages)
                Unit
            }
        }
    }
}
