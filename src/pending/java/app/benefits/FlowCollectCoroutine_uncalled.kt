package app.benefits

import androidx.compose.runtime.snapshotFlow
import app.bridge.CallbackRouter

internal class FlowCollectCoroutine(
    private val stateFlow: B0.k_2,
    private val sink: BenefitsEventSink
) {
    suspend fun run() {
        // The flow re-emits whenever snapshot state read inside the dispatcher changes; collection
        // suspends until cancelled.
        val filtered = snapshotFlow(ActionDispatcher(2, stateFlow))
        filtered.collect(CallbackRouter(13, sink))
    }
}
