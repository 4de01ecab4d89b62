/*
 * Holds three suspend routines for session work. One dispatches a control request by HTTP method,
 * using the body string as the request path to pick a byte budget and endpoint for GET. Another
 * launches a prompt taken from a shared reference. The last picks a history refresh mode from
 * stored VM state, thread support and device tier, and loads VM history unless the mode is
 * raw-only.
 */
package app.session2

import app.account.SecondaryApi
import app.account.VmRefreshResult
import app.device.DeviceTier
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiService
import app.feedback.HttpResponse
import app.feedback.RemoteEndpoint
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.model.ConversationThread
import app.model.TurnsQuery
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.prefetch.SessionPrefetch
import app.prompt.PromptController
import app.prompt.PromptSender
import app.prompt.QueuedPrompt
import app.prompt.QueuedPromptScope
import app.cytalio.StateHolder
import app.model.RefreshMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SessionRouteCoroutine(
    private val method: String,
    private val remote: Boolean,
    private val session: RemoteGatewayClient,
    private val sessionId: String,
    private val headers: Map<String, String>,
    private val body: String,
    private val bodyJson: String?,
) {
    /**
     * The method is upper-cased first, so "get" routes like "GET". Any method other than GET,
     * POST, PATCH or DELETE throws IllegalArgumentException.
     */
    suspend fun invokeSuspend(): HttpResponse {
        val api = session.httpClient
        return when (method.uppercase()) {
            "GET" -> {
                when {
                    // Remote GETs are checked before any path match and get a 64 KiB budget
                    // (65,536 bytes) with retry disabled.
                    remote -> api.executeWithBudget(
                        endpoint = ApiService.buildRequest(sessionId, headers),
                        safeEndpoint = RemoteEndpoint.REMOTE_FILE,
                        requestBudgetBytes = 64L * 1024,
                        disableRetry = true
                    )
                    // A visualization path must end in exactly 64 lowercase hex characters to get
                    // the 769 KiB budget (787,456 bytes).
                    body.matches(Regex("/api/v1/remote/sessions/[^/]+/visualizations/[0-9a-f]{64}")) -> {
                        api.getWithBudget(
                            sessionId = sessionId,
                            extraHeaders = headers,
                            max = 769L * 1024,
                            endpoint = null
                        )
                    }
                    isConversationRequestPath(body) -> {
                        val limits = MemoryLimits(AppContext)
                        val heapBudget = limits.heapSixtyFourth()
                        val pageSize = if (conversationVmPathRegex.matches(body)) 2L * 1024 * 1024 else Long.MAX_VALUE
                        // VM paths take the smaller of the heap-derived limit and 2 MiB. Other
                        // conversation paths keep the heap limit, because Long.MAX_VALUE never
                        // wins minOf. For example, with a 4 MiB heap limit a VM path gets 2 MiB
                        // and an events path gets 4 MiB.
                        val max = minOf(heapBudget, pageSize)
                        limits.checkPressure(max)
                        val endpoint = if (conversationVmPathRegex.matches(body)) RemoteEndpoint.CONVERSATION_VM else RemoteEndpoint.CONVERSATION_EVENTS
                        api.getWithBudget(sessionId, headers, max, endpoint)
                    }
                    else -> api.get(sessionId, headers)
                }
            }
            "POST" -> {
                if (remote) {
                    // A null JSON body is sent as an empty string, posted as UTF-8 JSON to the
                    // sessionId URL.
                    val userMessage = bodyJson ?: ""
                    val sendReq = Request.Builder().apply {
                        url(sessionId)
                        // The qualifier selects the class's headers map rather than anything
                        // reachable through the builder inside apply.
                        this@SessionRouteCoroutine.headers.forEach { (k, v) -> header(k, v) }
                        method("POST", userMessage.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    }.build()
                    api.execute(
                        request = sendReq,
                        safeEndpoint = RemoteEndpoint.REMOTE_FILE
                    )
                } else {
                    api.send(sessionId, bodyJson, headers)
                }
            }
            "PATCH" -> api.patch(sessionId = sessionId, extraHeaders = headers, patchJson = bodyJson)
            "DELETE" -> {
                if (remote) {
                    val prepareReq = ApiService.buildDeleteRequest(sessionId, bodyJson, headers)
                    api.execute(
                        request = prepareReq,
                        safeEndpoint = RemoteEndpoint.REMOTE_FILE
                    )
                } else {
                    api.delete(sessionId, headers, bodyJson)
                }
            }
            else -> throw IllegalArgumentException("Unsupported control request method: $method")
        }
    }
}

/**
 * The queued prompt sits in a shared Ref, so other holders of that Ref see it emptied as soon as
 * the launch begins.
 */
class QueuedPromptLaunchCoroutine(
    private val pendingRef: Ref.ObjectRef<QueuedPrompt?>,
    private val controller: PromptController,
    private val sender: PromptSender,
    private val fromUser: Boolean,
    private val stateHolder: StateHolder,
    private val onEvent: (Any?, Any?, Any?) -> Any?,
    private val onResult: suspend (Any?) -> Any?,
) {
    suspend fun invokeSuspend(): Any? {
        // The queued prompt is taken once and cleared so it is not launched again.
        val pending = pendingRef.element
        pendingRef.element = null
        // coroutineScope suspends until the scope and all its children finish. If the Ref was
        // already cleared, pending is null here.
        return coroutineScope(
            QueuedPromptScope(stateHolder, pending, controller, sender, fromUser, onResult, onEvent)
        )
    }
}

class VmEntryRouteCoroutine(
    private val prefetch: SessionPrefetch,
    private val secondaryApi: SecondaryApi,
    private val knownThread: ConversationThread?,
    private val threadDeferred: Deferred<ConversationThread>,
    private val sessionId: String,
) {
    suspend fun invokeSuspend(): VmRefreshResult {
        // getOrThrow rethrows a failed session prefetch, so no mode is chosen or logged without a
        // session.
        val session = prefetch.session.await().getOrThrow()
        val hasVm = secondaryApi.storedSession(session).hasVm
        // The passed-in thread is reused only when its type is known; otherwise this suspends on
        // the deferred thread.
        val thread = knownThread?.takeIf { it.knownType != null } ?: threadDeferred.await()
        val supportsVm = thread.supportsVm()
        val tier = DeviceTier.current.level
        // Chooses how history is loaded: live VM, VM probing on capable devices, or raw events only.
        val mode = when {
            hasVm -> RefreshMode.VM_ACTIVE
            // Stored VM state takes precedence. Probing also needs thread support and a tier of at
            // least 6, so a tier-5 device with VM support gets RAW_ONLY.
            supportsVm && tier >= 6 -> RefreshMode.VM_PROBING
            else -> RefreshMode.RAW_ONLY
        }
        // This reflects only the passed-in thread, not an awaited one.
        val knownType = knownThread?.knownType != null
        val message = "vm_entry_route sid=$sessionId mode=$mode known_type=$knownType"
        AppLogger.log(LogLevel.INFO, "Acme.Cache", message, null)
        if (mode == RefreshMode.RAW_ONLY) {
            return VmRefreshResult(mode, emptyList(), false)
        }
        return try {
            secondaryApi.loadVmHistory(session, TurnsQuery(), false)
        } catch (e: VmHistoryException) {
            // A probing attempt that the server does not support falls back to raw history.
            if (hasVm || e.kind != ErrorCode.UNSUPPORTED) {
                // Errors during an active VM session, and any kind other than UNSUPPORTED,
                // propagate to the caller.
                throw e
            }
            // RAW_COMPAT marks this fallback apart from a RAW_ONLY choice.
            VmRefreshResult(RefreshMode.RAW_COMPAT, emptyList(), false)
        }
    }
}
