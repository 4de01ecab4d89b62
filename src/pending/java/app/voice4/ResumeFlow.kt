package app.voice4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the source flow through an [EventRelay] that forwards to the given collector.
 */
internal class ResumeFlow<T, R>(
    private val flow: Flow<T>,
    private val session: EventTransformer,
    private val name: String,
) {
    suspend fun run(collector: FlowCollector<R>) {
        // A new relay is built on every run, so repeated runs never share relay state.
        val relay = EventRelay(collector, session, name)

        flow.collect(relay)
    }
}
