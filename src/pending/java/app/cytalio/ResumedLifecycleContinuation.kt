package app.cytalio

import kotlinx.coroutines.CoroutineScope

internal class ResumedLifecycleContinuation(
    private val owner: androidx.lifecycle.Lifecycle,
    private val model: TelemetryTracker,
    private val key: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the event coroutine only while the owner is at least RESUMED.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        androidx.lifecycle.Z_2.k(owner, androidx.lifecycle.Lifecycle.State.RESUMED, EventCoroutine(model, key, null))
    }
}
