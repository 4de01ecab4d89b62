package app.session2

import app.feedback.RelayConnection
import com.alnevio.mobile.data.repositories.DeviceContextDTO.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collection ProfileRefreshSuspend runs over the relay connection it opened: the connection's events
 * are read until it closes, then [onThreadComplete] is handed the subject. No connection (a stale
 * credential or a failed liveness check) ends at once, with nothing handed on (a guess from the caller).
 */
internal class FlowCollectContinuation(
    private val repository: PushEventParser,
    private val subject: String,
    private val device: DeviceInfo,
    private val connection: RelayConnection?,
    private val mappedDetails: String,
    private val onThreadComplete: FlowCollector<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val relay = connection ?: return
        relay.connect()
        onThreadComplete.emit(subject)
    }
}

/** What ProfileRefreshSuspend's completion collector is handed: the subject whose refresh finished. */
internal typealias Collector = FlowCollector<String>
