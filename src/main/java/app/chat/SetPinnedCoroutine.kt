/*
 * Applies a pin change to a thread at once, then settles it from the server reply or reverts it on
 * failure. Each call stores a fresh PinRequest token under the thread id. Only the call whose
 * token is still stored applies the result, reports errors and clears the busy mark, so an older
 * overlapping call for the same id stops affecting state once a newer one replaces its token.
 * Alnevio threads go through their own API call and force a thread refresh afterwards.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.chat.ErrorMapper.buildErrorDisplay
import java.util.concurrent.CancellationException

suspend fun setPinned(model: ChatViewModel, request: ConversationThread, pinned: Boolean) {
        val sessionScope = model.sessionScope
        val sessionApi = model.sessionApi
        val pendingError = model.pendingError
        val activeSessionId = model.pinningThreadIds
        val pendingPinnedState = model.pendingPins
        val sessionId = request.id
        // Marks the id as busy; the mark is removed only in the finally block, by the token owner.
        activeSessionId.value = activeSessionId.value + sessionId
        pendingError.value = null
        val reply = PinRequest()
        pendingPinnedState.put(sessionId, reply)
        model.pinRequestCount++
        model.updateThread(request.copy(isPinned = pinned))
        try {
            val result = if (request.isAlnevio) {
                sessionApi.setAlnevioThreadPinned(sessionId, pinned)
            } else {
                sessionApi.setThreadPinned(sessionId, pinned)
            }
            // Only the newest request for this id may apply its outcome.
            if (pendingPinnedState[sessionId] === reply) {
                model.replaceThread(sessionId, model.findThread(sessionId) ?: request)
                val session = model.findThread(sessionId) ?: request
                // A non-null value on the token overrides the server's isPinned.
                val targetPinned = reply.value ?: result.isPinned
                if (session.isPinned != targetPinned) {
                    model.updateThread(session.copy(isPinned = targetPinned))
                }
                model.pinnedStore.setPinned(sessionId, targetPinned)
                if (request.isAlnevio) {
                    model.refreshThreads(sessionScope.value, force = true)
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so it is never reported as a pin failure; the finally block
            // still runs.
            if (e is CancellationException) {
                throw e
            }
            if (pendingPinnedState[sessionId] === reply) {
                val session = model.findThread(sessionId) ?: request
                // Reverts to the request's original pinned flag unless the token carries a value.
                val targetPinned = reply.value ?: request.isPinned
                model.updateThread(session.copy(isPinned = targetPinned))
                if (request.isAlnevio) {
                    model.refreshThreads(sessionScope.value, force = true)
                }
                pendingError.value = buildErrorDisplay(e, model.context)
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "set_pinned_failed id=$sessionId pinned=$pinned type=${e.javaClass.simpleName}",
                    null,
                )
            }
        } finally {
            // A superseded call leaves the newer call's busy mark and token in place.
            if (pendingPinnedState[sessionId] === reply) {
                pendingPinnedState.remove(sessionId)
                activeSessionId.value = activeSessionId.value - sessionId
            }
        }
    }
