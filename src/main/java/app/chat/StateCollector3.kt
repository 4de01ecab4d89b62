/*
 * Applies values from upstream flows to a SessionController, and caseIndex fixes which branch each
 * instance runs. Each branch casts the emitted value to the type it expects, so a value of another
 * type fails the cast. The branches update the paging flag, the environments, the model directory,
 * the pin state or the queue notification.
 */
package app.chat

import app.model.ModelManagementDirectory
import app.notification.SessionUnreadPatch
import app.session3.ChatSession
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector3(
    private val owner: SessionController,
    private val caseIndex: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            // A null value is ignored. True also resets the page count to 0, while false only
            // clears the flag.
            0 -> (value as Boolean?)?.let { canLoadMore ->
                owner.eventLog.canLoadMoreState.value = canLoadMore
                if (canLoadMore) owner.eventLog.setPageCount(0)
            }

            1 -> {
                // A null list is treated as an empty one.
                val files = (value as List<*>?) ?: emptyList<Any?>()
                owner.updateEnvironments(files)
            }

            2 -> {
                val newState = value as ModelManagementDirectory?
                val registry = owner.cacheMap
                val existingState = registry.directoryState.value
                // Only an older generation is rejected: equal generations pass, and a null on
                // either side always passes.
                if (newState == null || existingState == null || newState.generation >= existingState.generation) {
                    if (newState != existingState) {
                        registry.directoryState.value = newState
                        if (registry.currentState() is ActiveSession && registry.items().isNotEmpty()) {
                            registry.refreshItems()
                        }
                        if (registry.currentState() is MergeResult && registry.pendingCursor() == null) {
                            val resetState = registry.items()
                            registry.applyMerge(ChatSession.mergeItems(registry.sourceId, resetState))
                        }
                        registry.notifyChanged()
                    }
                }
            }

            3 -> {
                val status = value as SessionUnreadPatch
                val pinned = status.pinned
                if (pinned != null) {
                    // Applies only to the active session whose threadId matches the patch, and the
                    // counter rises even when the pin is already set.
                    val session = owner.getActiveSession()?.takeIf { it.threadId == status.sessionId }
                    if (session != null) {
                        owner.byteCount += 1L
                        if (session.isPinned != pinned) owner.updateRemoteSession(session.copy(isPinned = pinned))
                    }
                }
            }

            else -> {
                val typeOrdinal = (value as Number).toInt()
                // Ordinals outside 0..2 are ignored. Inside that range, the queue is notified only
                // while the owner is paused and nothing is streaming or cancellable.
                if (typeOrdinal in 0..2 &&
                    owner.isPaused() &&
                    !owner.isStreamingActive() &&
                    !owner.canCancel()
                ) {
                    owner.notifyQueueChanged(false)
                }
            }
        }
    }
}
