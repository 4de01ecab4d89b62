/*
 * Pins or unpins a conversation thread optimistically. It writes the new flag into the view
 * model's session at once and persists it through the local or remote data source. It then either
 * confirms the stored value or rolls back. cursorSeq marks the newest request and byteCount marks
 * each session write, so stale results are dropped and a rollback never overwrites a later edit.
 */
package app.chat

import app.chat.ui.ForwardingCallback
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import kotlin.coroutines.cancellation.CancellationException

internal open class PinnedUpdateJob(private val store: ConversationViewModel, private val entry: ConversationThread, private val pinned: Boolean, private val onResult: ForwardingCallback,) {
    open suspend fun run() {
        val entry = this.entry
        val threadId = entry.threadId
        val pinned = this.pinned
        val dataSource = store.accessGate
        val ui = store.agentEnabled
        // Raises the busy flag. Only the request still newest at the end lowers it again.
        ui.value = true
        store.setInterruptState(null)
        // Each run claims a new generation. If request A takes 5 and request B then takes 6, A's
        // completion sees 5 != 6 and leaves the session to B.
        store.cursorSeq += 1
        val generation = store.cursorSeq
        store.byteCount++
        val revision = store.byteCount
        // Optimistic write, recorded as this job's revision so later steps can tell whether
        // anything wrote after it.
        store.updateRemoteSession(entry.copy(isPinned = pinned))
        try {
            val s = if (entry.isLocal()) {
                dataSource.setLocalPinned(threadId, pinned)
            } else {
                dataSource.setPinned(threadId, pinned)
            }
            // A newer request has superseded this one.
            if (generation != store.cursorSeq) return
            // Results for a thread that is no longer active are discarded.
            if (store.getActiveSession()?.threadId != threadId) return
            val currentSnapshot = store.getActiveSession() ?: return
            // The stored flag is applied only if no other session write happened since the
            // optimistic one. Otherwise the newer state is kept.
            val newSnapshot = if (revision == store.byteCount) currentSnapshot.copy(isPinned = s.isPinned) else currentSnapshot
            val finalSessionVal = newSnapshot.isPinned
            store.byteCount++
            store.updateRemoteSession(newSnapshot)
            store.sessionFlow(newSnapshot.threadId, finalSessionVal)
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "set_pinned_confirmed detail id=$threadId pinned=$finalSessionVal")
            onResult(newSnapshot)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops.
            if (e is CancellationException) throw e
            if (generation != store.cursorSeq) return
            val currentSnapshot = store.getActiveSession()
            if (currentSnapshot != null) {
                if (currentSnapshot.threadId == threadId) {
                    // Roll back the optimistic update when nothing else changed the session meanwhile.
                    if (revision == store.byteCount) {
                        // Restores the flag the entry had before the request.
                        store.byteCount++
                        store.updateRemoteSession(store.getActiveSession()?.copy(isPinned = entry.isPinned))
                    }
                    store.setInterruptState(ErrorMapper.toInterruptState(e, store.ioScope))
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "set_pinned_failed detail id=$threadId pinned=$pinned type=${e.javaClass.simpleName}")
                }
            }
        } finally {
            // A superseded job leaves the flag raised for the newer request.
            if (generation == store.cursorSeq) {
                ui.value = false
            }
        }
    }
}
