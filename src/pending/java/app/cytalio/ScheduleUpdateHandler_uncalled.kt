// The event half of ScheduleUpdateHandler (app/cytalio/ScheduleUpdateHandler.kt): R8 merged a chat session's stream
// event step into that class; it needs members of chat's SessionController that no file holds (orderIndex,
// pendingResult, toolRegistry, computeBucket, the static recordReplayBoundary), a chat DelayedUpdate and a voice6
// ActionHandler kind 10, and no file calls it. Moved here line for line, out of the build.
package app.cytalio

import app.voice6.ActionHandler
import app.chat.DelayedUpdate
import app.chat.SessionController
import app.model.ConversationStreamEvent
import kotlinx.coroutines.launch

class ScheduleUpdateHandlerEvents {
    suspend fun handleEvent(
        session: SessionController,
        event: ConversationStreamEvent,
        shouldPersist: Boolean,
    ) {
        val store = session.orderIndex
        val output = session.attachmentStore2
        val seq = event.sequenceNumber

        // Runs once per matching event id, because both the id and pendingResult are cleared at
        // the end.
        if (shouldPersist && session.errorMessage == event.eventID) {
            // Reconcile the turns' message ids with the active session
            val tracker = session.attachmentStore
            val initialMessages = session.pendingResult
            val activeSession = session.getActiveSession()
            val messages = activeSession?.messages ?: emptyList()
            val currentMsgIds = LinkedHashSet<String>()
            for (p in messages) currentMsgIds.add(p.messageId)
            // Drop ids that are no longer part of the active session
            for (s in tracker.turns) {
                // Turns keep only ids still in the active session, so messages that have been
                // removed stop counting toward any turn.
                s.messageIDs.retainAll(currentMsgIds)
            }
            // Add new messages
            val t = tracker.currentTurn
            if (t != null) {
                t.messageIDs?.addAll(currentMsgIds.minus(initialMessages))
            }
            output.invalidate(seq)
        }

        if (shouldPersist && !session.hasActiveWorker()) {
            // With no active worker, only sequence numbers already in orderIndex are invalidated.
            if (seq in store) output.invalidate(seq)
        }

        if (shouldPersist && session.isReplaying) {
            val m = session.toolRegistry
            val p = m.cursor
            if (p != null) {
                val bucket = SessionController.computeBucket(event)
                val sVal = m.starts[bucket]
                if (sVal >= 0) {
                    val endVal = m.ends[bucket]
                    // Shrinks the bucket's replay range [start, end] only when seq is at one of
                    // its edges; a one-item range is reset to -1/-1. For example, with range 5..7,
                    // seq 5 makes it 6..7, while a seq in the middle leaves it unchanged.
                    if (seq <= endVal && sVal <= seq) {
                        if (sVal == endVal) {
                            m.starts[bucket] = -1
                            m.ends[bucket] = -1
                            m.compact()
                        } else if (seq == sVal) {
                            m.starts[bucket] = sVal + 1
                            m.compact()
                        } else if (seq == endVal) {
                            m.ends[bucket] = endVal - 1
                            m.compact()
                        }
                    }
                }
            }
            store.remove(seq)
            Wb.x_2.w0(session.contextCollector, ActionHandler(event, 10, session))
        }

        if (session.firstSeq != session.computeNextPageIndex()) {
            val prevBucket = session.getWorkerSession()
            if (prevBucket != null) SessionController.recordReplayBoundary(session, prevBucket)
        } else if (shouldPersist && session.hasActiveWorker()) {
            // Schedules a delayed update only when replay has no next page and not every event has
            // been reached, reusing a job that is still running.
            if (session.isReplaying && session.computeNextPageIndex() == null && session.lastIndex != session.lastEventSeq) {
                val existing = session.artifactJob
                if (existing == null || !existing.b()) {
                    session.artifactJob = session.coroutineScope.launch(block = DelayedUpdate(session, null))
                }
            }
        }

        session.errorMessage = null
        session.pendingResult = emptySet()
    }
}
