/*
 * Keeps tool-call state refreshed from the latest retrying digests, message cache and active
 * session.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class StateCollector5(
    private val sessionState: ChatViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // After all three flows have emitted once, each new value from any of them calls
        // refreshToolCalls with the newest triple. invoke suspends until the combined flow
        // completes.
        combine(
            sessionState.retryingToolDigests,
            sessionState.messageCache,
            sessionState.activeSessionId,
        ) { retriedCache, cachedMessages, sessionId ->
            Triple(retriedCache, cachedMessages, sessionId)
        }
            .collect { (retryingToolDigests, messageCache, sessionId) ->
                sessionState.refreshToolCalls(sessionId, retryingToolDigests, messageCache)
            }
    }
}
