/*
 * Routes one callback per index onto SessionController. invoke casts the untyped input to the type
 * its index expects, so input of the wrong type throws. Most indexes forward the input to host or
 * attachment store methods and return Unit. Indexes 6, 7 and 9 answer questions about the
 * attachment store's turn for a VmSourceIdentity, and the last branch returns a Boolean from the
 * gesture tracker.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationControlResponse
import app.model.ConversationLiveTurnCompletion
import app.model.ConversationThread
import app.model.VmSourceIdentity
import app.startup2.TextUtils2
import app.telemetry.TechnicalAttributes

class Lookup(
    val host: SessionController,
    val index: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (index) {
            0 -> {
                val messageId = input as String
                val turnTracker = host.attachmentStore
                // Feedback is handled only on the Task channel. On any other clock2 value, the
                // message id is dropped.
                if (host.clock2 != ChannelKind.Task) return Unit
                // With no active worker, the feedback is sent at once. Otherwise the id is stored
                // on the current terminal turn and logged as waiting_vm. If no such turn exists,
                // the id is discarded.
                if (!host.hasActiveWorker()) {
                    val message =
                        TextUtils2.concatTriple(
                            "turn_completion_feedback sid=",
                            host.getSessionIdOrDefault(),
                            " phase=emit",
                            "message"
                        )
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
                    host.pageModel.sendFeedback(messageId)
                    return Unit
                }
                val turn =
                    turnTracker.turns.toList().firstOrNull {
                        turnTracker.isCurrentTurn(it) && it.terminal
                    }
                if (turn != null) {
                    turn.completionFeedbackEventID = messageId
                    val message =
                        TextUtils2.concatFive(
                            "turn_completion_feedback sid=",
                            host.getSessionIdOrDefault(),
                            " turn=",
                            turn.input.vmTurnID.toString(),
                            " phase=waiting_vm"
                        )
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
                }
                return Unit
            }


            1 -> {
                val response = input as ConversationControlResponse
                host.cacheMap.store(response)
                host.animationController.update(response)
                return Unit
            }


            2 -> {
                host.setPayloadBlocked("sse", (input as Boolean))
                return Unit
            }


            3 -> {
                val selection = (input as Set<*>)
                host.setSelectedFiles(selection)
                return Unit
            }


            4 -> {
                val thread = (input as ConversationThread)
                host.updateRemoteSession(thread)
                return Unit
            }


            5 -> {
                val sourceUUID = input as String
                host.attachmentStore.rememberKeys(VmSourceIdentity(uuid = sourceUUID), null)
                val runCount = host.getComposerState()
                // Keys are remembered before the live turn state is tagged with the source UUID
                // under the reason optimistic_user.
                host.setLiveTurnState(runCount.withSourceUUID(sourceUUID), "optimistic_user")
                return Unit
            }


            6 -> {
                val key = (input as VmSourceIdentity)
                val match = host.attachmentStore.findTurn(key)
                // Returns a Boolean telling whether any turn matches the key.
                return match != null
            }


            7 -> {
                val key = (input as VmSourceIdentity)
                val match = host.attachmentStore.findTurn(key)
                // Returns null both when no turn matches and when the matching turn has no
                // firstSequence.
                return match?.firstSequence
            }


            8 -> {
                val hasSelection = (input as Boolean)
                val viewModel = host.actionDispatcher
                // A false input wipes live state. The dispatcher is reset to the next page index,
                // falling back to lastIndex, then lastEventSeq, then 0. Turns are kept but emptied
                // and marked awaitingReplay, the session's messages are cleared, and the sync time
                // is zeroed.
                if (!hasSelection) {
                    host.resetStreamingState()
                    val index =
                        host.computeNextPageIndex() ?: host.lastIndex ?: host.lastEventSeq ?: 0
                    viewModel.resetTo(index, false)
                    val run = host.attachmentStore
                    run.currentTurn = null
                    run.lastMessageId = null
                    run.pending = null
                    for (t in run.turns) {
                        t.messageIDs.clear()
                        t.terminal = false
                        t.pendingSequence = null
                        t.lastSequence = null
                        t.awaitingReplay = true
                        t.completionFeedbackEventID = null
                    }
                    val store = host.attachmentStore2
                    store.items.clear()
                    val activeSession = host.getActiveSession()
                    val thread = activeSession?.withMessages(emptyList())
                    host.updateRemoteSession(thread)
                    host.setLiveTurnState(
                        ConversationLiveTurnCompletion(null, null, null),
                        "vm_access_revoked"
                    )
                    host.contextCollector.clear()
                    host.lastSyncTime = 0L
                    host.dirty = false
                    return Unit
                }
                // A true input starts a live refresh only while the host is hidden.
                if (!host.isHidden) {
                    return Unit
                }
                viewModel.startLiveRefresh()
                return Unit
            }


            9 -> {
                val key = (input as VmSourceIdentity)
                val match = host.attachmentStore.findTurn(key)
                val messageIDs = match?.messageIDs
                // Returns false only when a turn matches and its message id list is empty. An
                // unknown key, or a turn with no list, yields true.
                return !(messageIDs != null && messageIDs.isEmpty())
            }


            10 -> {
                val properties = input as TechnicalAttributes
                // Tags the attributes' data_source as cache or network, depending on where the
                // host's data came from.
                val value = if (host.isFromCache()) "cache" else "network"
                properties.putValue(value, "data_source")
                return Unit
            }


            else -> {
                // Any index outside 0 to 10 treats the input as bytes and asks the gesture tracker
                // whether they match.
                val text = (input as ByteArray)
                return host != null && host.gestureTracker.matches(text)
            }
        }
    }
}
