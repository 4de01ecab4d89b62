/*
 * Opens a server-sent event stream for one remote session and forwards its events into the
 * caller's collector. When a repository is given, a SyncDeviceJob runs beside the stream, and the
 * finally block cancels it on every exit. The connection from the session store is wrapped in
 * ConversationSseFlow, then an AuthErrorMapper catch stage and a RetryPolicy retry stage, and then
 * emitted into clientFlow.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.model.DeviceInfo
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal class ConversationSseJob(
    private val repository: AuthSession?,
    private val gatewayClient: RemoteSessionRepository,
    private val sessionId: String,
    private val accessToken: String,
    private val deviceInfo: app.model.AuthSession,
    private val lastCursor: String,
    private val requestOptions: DeviceInfo,
    private val lastEventId: Int?,
    private val lastEventIdOverride: String?,
    private val clientFlow: FlowCollector<Any?>,
    private val headers: LinkedHashMap<String, String>,
    private val sseCallback: ActionCallback,
    private val scope: CallbackHolder?,
) {
    suspend fun run(parentScope: CoroutineScope) {
        val apiClient = gatewayClient.apiClient
        val context = coroutineContext
        // The double-bang means run must be called from a coroutine whose context holds a Job, or
        // it throws. That Job is handed to SyncDeviceJob.
        val parentJob = context[Job]!!
        val launched = if (repository != null) parentScope.launch(
            block = SyncDeviceJob(gatewayClient, repository, parentJob)
        ) else null
        try {
            val path = apiClient.resolveRoute(
                path = "/api/v1/remote/sessions/$sessionId/events/stream",
                method = "GET",
                deviceToken = accessToken,
                workosToken = deviceInfo.accessToken,
                extraHeaders = emptyMap(),
                body = null,
            )
            // This check runs right after route resolution, so a cancelled caller stops before the
            // coordinator is attached or a connection is opened.
            context.ensureActive()
            if (repository != null) {
                apiClient.sessionCoordinator?.attach(repository)
            }
            val url = RemoteGatewayClient.buildUrl(lastCursor, path, requestOptions, emptyList())
            // This is only a log label: a path starting with /api/v1/qcloud/ is logged as qas, and
            // any other path as rm.
            val route = if (path.startsWith("/api/v1/qcloud/", false)) "qas" else "rm"
            AppLogger.info("Alnevio.Network", "Opening conversation SSE service=$route")
            val infoLogger = gatewayClient.logger
            val sequenceNumber: Any = lastEventId ?: ""
            // A blank override counts the same as a missing one, so the log shows
            // has_last_event_id=true only for a non-blank override. A null lastEventId is logged
            // as an empty sequence number.
            val hasNoLastEventId =
                lastEventIdOverride == null || lastEventIdOverride.isBlank()
            infoLogger.info(
                LogCategory.NETWORK,
                "conversation_sse_connecting session_id={} from_sequence_number={} has_last_event_id={} url={}",
                sessionId,
                sequenceNumber,
                !hasNoLastEventId,
                Flows.preview(url)
            )
            val collector = clientFlow
            val sessionStore = gatewayClient.sessionStore
            val connect = sessionStore.connect(
                url,
                headers,
                MemoryLimits(AppContext),
                sseCallback
            )
            val sseFlow = ConversationSseFlow(
                connect,
                repository,
                gatewayClient,
                sessionId,
                scope,
                deviceInfo,
                accessToken
            )
            val auth = gatewayClient.coroutineContext
            val errorMapping = sseFlow.catch(
                AuthErrorMapper(auth)
            )
            val policy = RetryPolicy(3, 1)
            // Because catch sits upstream, retryWhen only sees exceptions that the AuthErrorMapper
            // action itself throws. Each retry re-collects the chain from sseFlow.
            val retryFlow = errorMapping.retryWhen(policy)
            // This suspends until the retried stream completes or fails, and every emitted value
            // goes straight to clientFlow.
            collector.emitAll(retryFlow)
        } finally {
            launched?.cancel(null)
        }
    }
}
