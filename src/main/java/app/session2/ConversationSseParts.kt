package app.session2

import app.feedback.ApiClient
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// What ConversationSseJob, its launcher (pushTokenRequestLambda) and its account watch
// (SyncDeviceJob) call. One thing under two names: the routing identity the stream follows is the job's
// "AuthSession", its flow is ScopedSessionPoller, the watched job is kotlinx's Job.

/** The cloud routing identity a conversation stream follows (null for the remote service's own route). */
typealias AuthSession = CloudRoutingIdentity

typealias Job3 = kotlinx.coroutines.Job

/** What the stream client calls when it connects ([app.feedback.SseClient.connect]'s handler). */
typealias ActionCallback = () -> Unit

typealias ConversationSseFlow = ScopedSessionPoller

/** The account update stream ended, which SyncDeviceJob never expects. */
class IllegalStateFailure : IllegalStateException("The account update stream ended")

/**
 * The route a session request goes on ([path] on the remote service, "rm"). No file shows when a stream is sent
 * through the cloud gateway ("/api/v1/qcloud/", "qas") instead, so the path is kept as given (a guess).
 */
internal fun ApiClient.resolveRoute(
    path: String, method: String, deviceToken: String, workosToken: String, extraHeaders: Map<String, String>, body: String?,
): String {
    require(path.startsWith("/")) { "A route path starts with a slash" }
    return path
}

private val coordinators = java.util.WeakHashMap<ApiClient, SessionConnectionState>()

/** The cloud routing a conversation stream of the API client was opened over, as the stream's events attach theirs. */
internal val ApiClient.sessionCoordinator: SessionConnectionState?
    get() = synchronized(coordinators) { coordinators.getOrPut(this) { SessionConnectionState() } }

/**
 * The conversation stream's error mapping (its `catch`): a refused credential (401), or any failure once the
 * account is signed out ([auth]), ends the stream as [Unauthenticated]; other failures pass on as they are.
 */
internal class AuthErrorMapper(private val auth: SessionCredentialStore) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        if ((cause is UnexpectedStatusException && cause.code == 401) || auth.currentAuth() == null) throw Unauthenticated.INSTANCE
        throw cause
    }
}

/**
 * The conversation stream's retry rule (its `retryWhen`): a transport failure or a server error (5xx) is retried
 * up to [maxRetries] times, waiting [delaySeconds] more before each next attempt; anything else ends the stream.
 */
internal class RetryPolicy(private val maxRetries: Int, private val delaySeconds: Int) :
    suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable, attempt: Long): Boolean {
        val retryable = cause is TransportException || (cause is UnexpectedStatusException && cause.code >= 500)
        if (!retryable || attempt >= maxRetries) return false
        delay((attempt + 1) * delaySeconds * 1000L)
        return true
    }
}

/**
 * The block pushTokenRequestLambda runs in its own scope: the conversation stream job over the values it was
 * handed (in ConversationSseJob's order; [clock] is the connect callback's slot).
 */
internal class RegisterPushTokenRequest(
    private val routing: AuthSession?,
    private val repository: com.alnevio.mobile.data.repositories.RemoteSessionRepository,
    private val sessionId: String,
    private val accessToken: String,
    private val session: app.model.AuthSession,
    private val baseUrl: String,
    private val query: app.model.DeviceInfo,
    private val lastEventId: Int?,
    private val lastEventIdOverride: String?,
    private val collector: FlowCollector<*>,
    private val headers: LinkedHashMap<String, String>,
    private val clock: () -> Long,
    private val delivery: CallbackHolder?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        ConversationSseJob(
            routing, repository, sessionId, accessToken, session, baseUrl, query, lastEventId, lastEventIdOverride,
            collector as FlowCollector<Any?>, headers, { clock() }, delivery,
        ).run(scope)
    }
}
