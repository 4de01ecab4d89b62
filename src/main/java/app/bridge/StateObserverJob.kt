/*
 * Collects the animation scale flow for the life of its coroutine, pushing each value into the
 * status through CallbackRouter id 0.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class StateObserverJob(
    private val scaleFlow: StateFlow<Float>,
    private val status: AvailabilityStatus
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scaleFlow.collect(CallbackRouter(0, status))
    }
}
