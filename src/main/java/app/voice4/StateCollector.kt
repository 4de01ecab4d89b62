/*
 * Forwards each state value from a polling flow into the given collector, suspending until that
 * flow completes or the caller is cancelled.
 */
package app.voice4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RealtimeVoiceStateCollector(
    private val poller: Flow<RealtimeVoiceConversationState>,
) {
    suspend operator fun invoke(collector: FlowCollector<RealtimeVoiceConversationState>) {
        poller.collect { value -> collector.emit(value) }
    }
}
