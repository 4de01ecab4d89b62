/*
 * Hands the session query store a copy of the state whose queueMessageEnabled is true only when
 * requested and the queue is not unavailable.
 */
package app.chat

import app.model.RemoteSessionQuery

internal class QueueEnabledUpdater(
    private val viewModel: ChatViewModel,
    private val state: RemoteSessionQuery,
) {
    suspend fun update(enabled: Boolean): Any? {
        return viewModel.sessionQueryStore.filterSuspendItems(
            state.copy(queueMessageEnabled = !state.queueUnavailable && enabled),
        )
    }
}
