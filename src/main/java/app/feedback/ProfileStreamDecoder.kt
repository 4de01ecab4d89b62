package app.feedback

import kotlinx.coroutines.flow.FlowCollector

/**
 * The relay's signals as profile stream events, handed to [downstream] (the profile stream's SseEventProcessor, mode
 * 1; kind 2 of the merged collector, QbotProfileEventsCollector): a relay connected again is
 * [ProfileStreamReconnected], a system event is a [ProfileStreamMessage] of its type, bot and action; others are dropped.
 */
class ProfileStreamDecoder(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event: ProfileStreamEvent = when (value) {
            RelayConnected -> ProfileStreamReconnected
            is EventRecord -> ProfileStreamMessage(value.type, value.botId, value.subType)
            else -> return
        }
        downstream.emit(event)
    }
}
