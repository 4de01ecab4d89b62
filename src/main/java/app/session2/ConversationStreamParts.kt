package app.session2

import app.auth3.CacheGenerationKey
import app.cytalio.ProfileCache
import app.cytalio.SourceKey
import app.feedback.BodyLimitException
import app.model.ConversationStreamEvent
import app.telemetry.TelemetryPipeline
import app.telemetry.TelemetrySpan
import com.alnevio.mobile.data.repositories.SessionEventDTO

// What the conversation stream's processor (SseEventProcessor mode 0, built by
// ScopedSessionPoller) calls, under the names it calls them.

/** The routing a stream's events are attached to: ScopedSessionPoller hands the processor its [CloudRoutingIdentity]. */
typealias SessionEndpoint = CloudRoutingIdentity

/** The live delivery a stream's events go to: ScopedSessionPoller hands the processor its [CallbackHolder]. */
typealias LiveDeliveryContext = CallbackHolder

/** Hears each decoded live event of a subscription ([RemoteSessionRepository.liveEventListener]). */
interface LiveEventListener {
    fun onEvent(dto: SessionEventDTO, subscriptionId: String, receivedAt: Long, source: String, context: LiveDeliveryContext)
}

/**
 * The repository's stream state: the connection the open stream's routing is attached to, the same holder its API
 * client's [sessionCoordinator] is (the job attaches the routing it opens the stream over, each event the one it came over).
 */
class SessionStreamState(connection: SessionConnectionState?) {
    @Volatile
    var connectionState: SessionConnectionState? = connection
}

/** The routing the open stream's events came over, as the last event attached it. */
class SessionConnectionState {
    @Volatile
    var endpoint: SessionEndpoint? = null
        private set

    fun attach(endpoint: SessionEndpoint) {
        this.endpoint = endpoint
    }
}

/** A span held open for a turn or a worker request, with the time it was opened. */
class TrackedSpan(val span: TelemetrySpan, val startedAtNanos: Long)

/** The open spans of the stream's turns and worker requests, keyed by session id and turn or request id. */
class TurnSpanTracker(val telemetry: TelemetryPipeline) {
    val turnSpans = HashMap<Pair<String, String>, TrackedSpan>()
    val workerSpans = HashMap<Pair<String, String>, TrackedSpan>()

    companion object {
        /** A span not ended within ten minutes is dropped. */
        const val SPAN_TTL_NANOS = 10L * 60L * 1_000_000_000L

        fun pruneExpired(spans: MutableMap<Pair<String, String>, TrackedSpan>) {
            val now = System.nanoTime()
            spans.values.removeAll { now - it.startedAtNanos > SPAN_TTL_NANOS }
        }
    }
}

/** A worker's answer to a request: accepted or rejected. */
class WorkerAck(val requestId: String, val accepted: Boolean)

internal fun TelemetryPipeline.isEnabled(): Boolean = isReady()

internal val ParsedConversationStreamEvent.response: ConversationStreamEvent get() = event
internal val ParsedConversationStreamEvent.dto: SessionEventDTO get() = rawEvent

internal val ConversationStreamEvent.seq: Int get() = sequenceNumber
/** The control response a worker sent, as its acknowledgement of the request. */
internal val ConversationStreamEvent.workerAck: WorkerAck? get() = controlResponse?.let { WorkerAck(it.requestID, it.succeeded) }
/** The request a worker answered in full. */
internal val ConversationStreamEvent.completedRequestId: String? get() = answeredRequestID

/** Who sent the event: its source ("client", "worker", "controller"). */
internal val SessionEventDTO.role: String? get() = source
/** The kind of sender of its payload ("user" for a user message). */
internal val SessionEventDTO.sender: String? get() = eventType
@Suppress("UNCHECKED_CAST")
internal val SessionEventDTO.metadata: Map<String, Any?> get() = payload["metadata"] as? Map<String, Any?> ?: emptyMap()

internal val BodyLimitException.size: Long get() = bytesAtLeast
internal val BodyLimitException.limit: Long get() = limitBytes

internal fun SessionCredentialStore.currentSession(): app.model.AuthSession? = currentAuth()
internal fun LlmRequestTelemetryRecorder.record(dto: SessionEventDTO) = observe(dto)

// The qbot profile cache under the names the processor's mode 1 reads.
internal val SourceKey.account: CacheGenerationKey get() = scope
internal val ProfileCache.profiles get() = memoryCache
internal val ProfileCache.revision get() = versionCounter
internal fun ProfileCache.Companion.scopeKey(userId: String, base: String): String = ProfileCache.cacheKey(userId, base)
