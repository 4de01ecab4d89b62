/*
 * Merges three state flows of the owner into one stream. Each combined triple goes through a
 * ResultCombiner, and the results are delivered to a CallbackRouter bound to the same owner.
 */
package app.session

import app.bridge.CallbackRouter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Combines the account, connection and generation flows of [owner]. */
class FlowCollectContinuation(
    val owner: SessionManager,
) {
    suspend fun collect() {
        val sessionRepository = owner.sessions.stateView
        val configStore = owner.visibility.stateReader
        val generationFlow = owner.requestedKeys
        val combiner = ResultCombiner(4, 0, null)

        val flows = arrayOf<Flow<*>>(sessionRepository, configStore, generationFlow)
        val routed = CallbackRouter(1, owner)
        @Suppress("UNCHECKED_CAST")
        combine(*flows) { (a, b, c) -> (combiner as suspend (Any?, Any?, Any?) -> Any?)(a, b, c) }.collect(routed)
    }
}
