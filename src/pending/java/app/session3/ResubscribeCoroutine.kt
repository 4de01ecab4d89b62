package app.session3

import app.session3.SendRequest
import app.feedback.NetworkConnectivityMonitor
import kotlinx.coroutines.CoroutineScope

class ResubscribeCoroutine(
    private val monitor: NetworkConnectivityMonitor,
    private val pendingEvents: Dd.j,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Collects connectivity state until this coroutine is cancelled; each emission goes
        // through a SendRequest over the pending events.
        monitor.stateHolder.collect(SendRequest(pendingEvents, 1))
    }
}
