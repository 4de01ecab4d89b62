/*
 * Collects the session's invalidation events, seeded with one initial Unit and debounced by a
 * timeout computed per event, and hands each surviving event to the router. The finally block
 * resets the loader whether collection ends, fails or is cancelled.
 */
package app.cytalio

import app.bridge.CallbackRouter
import app.download.DispatchLambda
import app.message.cache.DebouncedLoader
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.CoroutineScope

internal class CoroutineRunner(
    private val owner: QbotConnector,
    private val closeable: DebouncedLoader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val fd = (owner.profileEvents as SessionManager).invalidateFlow.onStart(ActionContinuation())
            val dispatch = DispatchLambda(12)
            val dispatchedFlow = fd.debounce { dispatch(it) as Long }
            val router = CallbackRouter(17, closeable)
            val mFlow = dispatchedFlow.onEach(router::emit)
            mFlow.collect()
        } finally {
            closeable.reset()
        }
    }
}
