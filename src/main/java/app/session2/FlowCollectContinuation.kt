/*
 * Collects a server-sent event stream into collector and connects the relay only once the deferred
 * handed to the connect call is completed. The launched job waits on that deferred before
 * connecting. The finally block cancels the job and stops the relay, whether collection ends
 * normally, fails or is cancelled.
 */
package app.session2

import app.feedback.PreferencesInitializer
import app.feedback.RelayConnection
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun CoroutineScope.flowCollect(
    parser: PushEventParser,
    url: String,
    deviceInfo: Map<String, String>,
    relay: RelayConnection?,
    tag: String,
    collector: FlowCollector<Any?>
) {
    val ready = CompletableDeferred<Unit>()
    val sleep = launch {
        ready.await()
        relay?.connect()
    }
    try {
        parser.sseClient.connect(url, LinkedHashMap(deviceInfo), MemoryLimits(AppContext), PreferencesInitializer(18, ready))
            .collect(EventHandlerContinuation(sleep, relay, parser, tag, collector))
    } finally {
        sleep.cancel()
        relay?.stop()
    }
}
