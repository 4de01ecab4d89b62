package app.session3

import app.feedback.NetworkConnectivityMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.internal.SendingCollector

class ResubscribeCoroutine(
    private val monitor: NetworkConnectivityMonitor,
    private val pendingEvents: SendChannel<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects connectivity state until this coroutine is cancelled; each emission goes
        // is sent into the pending events.
        monitor.connectedState.collect(SendingCollector(pendingEvents))
    }
}
