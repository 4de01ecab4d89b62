package app.cytalio

import app.bridge.CallbackRouter
import app.download.DispatchLambda
import app.message.cache.DebouncedLoader
import kotlinx.coroutines.CoroutineScope

internal class CoroutineRunner(
    private val owner: QbotRuntime,
    private val closeable: DebouncedLoader,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the refresh flow, prefixed by one Unit emission, through the dispatch and router
     * stages.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val fd = Ed.C_2((owner.profileStore as SessionManager).refreshFlow, ActionContinuation())
            val dispatch = DispatchLambda(12)
            val dispatchedFlow = Ed.q_2(dispatch, fd, null)
            val router = CallbackRouter(17, closeable)
            val mFlow = Fd.v_2(dispatchedFlow, router, null)
            Fd.c_2.b(mFlow)
        } finally {
            closeable.reset()
        }
    }
}
