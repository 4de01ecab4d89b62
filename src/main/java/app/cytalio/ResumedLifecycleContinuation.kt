/*
 * Runs the event coroutine for the key each time the lifecycle reaches RESUMED and cancels it when
 * the lifecycle drops below that state. It stays suspended until the lifecycle is destroyed.
 */
package app.cytalio

import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class ResumedLifecycleContinuation(
    private val owner: androidx.lifecycle.Lifecycle,
    private val model: TelemetryTracker,
    private val key: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.RESUMED, EventCoroutine(model, key, null) as suspend CoroutineScope.() -> Unit)
    }
}
