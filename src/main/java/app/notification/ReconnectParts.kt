package app.notification

import app.diagnostics.LogCategory
import app.feedback.RawSseEvent
import app.feedback.SseClient
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.model.AuthSession
import app.session2.PushEventParser
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** What wakes the reconnect loop: a change of connectivity (collectDeviceState sends one per change). */
typealias ReconnectCycleEvent = Unit

/**
 * Ends the running stream [streamJob] at the first connectivity change, marking [restartRequested]
 * so the reconnect loop connects again at once (it waits for the network first when there is none).
 */
internal suspend fun watchNetworkChanges(signal: Channel<Unit>, restartRequested: Ref.BooleanRef, streamJob: Job) {
    signal.receive()
    restartRequested.element = true
    streamJob.cancel()
}

/** The system event stream of [session] at [url] as raw events; the connection is logged once open. */
internal fun SseClient.sseFlow(
    repository: PushEventParser,
    userId: String,
    baseUrl: String,
    session: AuthSession,
    url: String,
    headers: Map<String, String>,
): Flow<RawSseEvent> = connect(url, LinkedHashMap(headers), MemoryLimits(AppContext)) {
    repository.diagnosticLogger.info(LogCategory.PUSH, "sse_connected stream={} user_id_present={}", "system", userId.isNotBlank())
}

/** A URL as the logs show it: scheme, host and path, without query or fragment. */
internal fun String.describe(): String {
    val url = toHttpUrlOrNull() ?: return "invalid"
    return url.scheme + "://" + url.host + url.encodedPath
}
