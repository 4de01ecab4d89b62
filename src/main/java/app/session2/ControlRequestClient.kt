/*
 * Builds map payloads for a remote session's event stream and posts them through eventPoster,
 * using the user id and access token of the auth session current at call time. Without a session,
 * sendUserMessage, interrupt and respondToPermission hand off to the demo repository, while the
 * other senders throw Unauthenticated. Control requests carry a request id that also forms their
 * uuid. Telemetry is layered around sends: sendWithTelemetry records start and outcome of user
 * messages, and interrupt and sendControlResponse open span trackers, with telemetry errors
 * swallowed so they never stop a post. interrupt also records its tracker in the shared
 * observation cache under a lock.
 */
package app.session2

import android.os.SystemClock
import app.auth3.AuthSessionManager
import app.model.CommandResult
import app.model.ComposerOperation
import app.model.ComposerQueueRequest
import app.model.OutgoingUserMessage
import app.model.PermissionDecision
import app.model.decisionKey
import app.model.isApproval
import app.model.isDenied
import app.telemetry.PageOpenResult
import app.telemetry.SpanTracker
import app.telemetry.TechnicalOperation
import app.telemetry.TechnicalOperationSchema
import app.telemetry.TelemetryPipeline
import app.session2.CacheStore as ObservationCache
import app.session2.Entry as ObservationEntry
import app.ui.DispatchLambda2
import app.ui.StringActionLambda
import com.alnevio.mobile.data.repositories.ConversationSupport
import java.io.IOException
import java.net.SocketTimeoutException
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Holds no mutable state of its own; each method reads authSessionStore.currentSession afresh, so
 * signing out between calls changes which path later calls take.
 */
class ControlRequestClient(
    val authSessionStore: AuthSessionManager,
    val demoConversationRepository: DemoSessionRepository,
    val eventPoster: RemoteGatewayClient,
    val technicalTelemetry: TelemetryPipeline,
    val sessionTechnicalObservations: ObservationCache
) {
    suspend fun prepareArtifact(
        sessionId: String,
        path: String,
        requestId: String
    ): CommandResult {
        // Unlike sendUserMessage, there is no demo fallback here: a missing session throws before
        // any payload is built.
        val credential = authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        val request = mapOf(
            "subtype" to "prepare_artifact",
            "path" to path
        )
        // The uuid is derived from the request id, so requestId "r1" gives "control-request:r1"
        // and repeating an id repeats the uuid.
        val payload = mapOf(
            "type" to "control_request",
            "request_id" to requestId,
            "request" to request,
            "uuid" to "control-request:$requestId"
        )
        return postEvent(
            sessionId = sessionId,
            userId = credential.user.id,
            accessToken = credential.accessToken,
            kind = "control_request",
            map = payload
        )
    }

    /**
     * The demo path skips both attachment checks below.
     */
    suspend fun sendUserMessage(sessionId: String, composerInput: OutgoingUserMessage): CommandResult {
        val t = authSessionStore.currentSession
            ?: return demoConversationRepository.sendUserMessage(sessionId, composerInput)
        // Uploaded attachments must still be owned by the current remote file owner.
        for (attachment in composerInput.fileAttachments) {
            // Attachments with no uploaded reference are not checked at all.
            val uploadedArtifactReference = attachment.uploadedArtifactReference ?: continue
            // A null provenance fails this test too, because only an explicit true passes.
            if (uploadedArtifactReference.artifactReference.provenance?.isCurrentOwner() != true) {
                // Thrown before sendWithTelemetry runs, so no message_send event is emitted for
                // this rejection.
                throw CancellationException("REMOTE_FILE_OWNER_CHANGED")
            }
        }
        // Uploaded attachments must belong to this session and not be expired.
        for (attachment in composerInput.fileAttachments) {
            val uploadedArtifactReference = attachment.uploadedArtifactReference ?: continue
            // isAfter is strict, so an expiresAt equal to the current instant counts as expired.
            if (uploadedArtifactReference.artifactReference.sessionID != sessionId ||
                !uploadedArtifactReference.expiresAt.isAfter(Instant.now())
            ) throw SessionExpiredException
        }
        val payload = mapOf(
            "type" to "user",
            "message" to ConversationSupport.toRequestMessage(composerInput),
            "uuid" to composerInput.sourceUUID,
            "session_id" to ""
        )
        // Only the post is wrapped, so the recorded duration covers the network call and not the
        // checks or payload building above.
        return sendWithTelemetry(sessionId, composerInput) {
            postEvent(sessionId, t.user.id, t.accessToken, "user", payload)
        }
    }

    /**
     * The demo fallback receives only the workspace id; compactExpected is dropped there.
     */
    suspend fun interrupt(workspaceId: String, compactExpected: String?): CommandResult {
        val f = authSessionStore.currentSession
            ?: return demoConversationRepository.interrupt(workspaceId)
        // The same id feeds request_id, the uuid and the observation cache key, so all three stay
        // in step.
        val s = compactExpected ?: UUID.randomUUID().toString()
        val payload = mapOf(
            "type" to "control_request",
            "request_id" to s,
            "request" to mapOf("subtype" to "interrupt"),
            "uuid" to "control-request:$s"
        )
        val observations = sessionTechnicalObservations
        // Eviction and insertion run under the cache's monitor, so callers that lock the same
        // object see them one at a time.
        val actionLambda = synchronized(observations) {
            // Any failure in eviction or tracker creation yields a null tracker, and the interrupt
            // is still posted.
            runCatching {
                // Stale entries are evicted before the new one is added.
                ObservationCache.evictStale(observations.second)
                val techn = observations.telemetry
                val attributes = StringActionLambda(s, 13)

                val obj2 = runCatching {
                    // A tracker is made only when telemetry is ready and the id is non-blank; a
                    // generated UUID is never blank, but a supplied compactExpected can be.
                    if (techn.isReady() && !s.isBlank()) SpanTracker(
                        techn,
                        "generation_stop",
                        s,
                        workspaceId,
                        attributes
                    ) else null
                }.getOrNull()

                if (obj2 != null) {
                    // Stored under the pair of workspace id and request id, stamped with the
                    // monotonic nanoTime clock.
                    observations.second[workspaceId to s] = ObservationEntry(
                        observation = obj2,
                        at = System.nanoTime()
                    )
                }

                obj2
            }.getOrNull()
        }
        // Only failure touches the tracker here; it is marked with the error and the original
        // throwable is rethrown unchanged.
        try {
            return postEvent(workspaceId, f.user.id, f.accessToken, "control_request", payload)
        } catch (throwable: Throwable) {
            actionLambda?.failWithError(throwable)
            throw throwable
        }
    }

    /**
     * Same attachment rules as sendUserMessage, but no demo fallback and no message_send
     * telemetry.
     */
    @Throws(SessionExpiredException::class, Unauthenticated::class)
    suspend fun sendQueueRequest(sessionId: String, x: ComposerQueueRequest): CommandResult {
        val t = authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        // Uploaded attachments must still be owned by the current remote file owner.
        for (attachment in x.message?.fileAttachments.orEmpty()) {
            val uploadedArtifactReference = attachment.uploadedArtifactReference ?: continue
            if (uploadedArtifactReference.artifactReference.provenance?.isCurrentOwner() != true) {
                throw CancellationException("REMOTE_FILE_OWNER_CHANGED")
            }
        }
        // Uploaded attachments must belong to this session and not be expired.
        for (attachment in x.message?.fileAttachments.orEmpty()) {
            val uploadedArtifactReference = attachment.uploadedArtifactReference ?: continue
            if (uploadedArtifactReference.artifactReference.sessionID != sessionId ||
                !uploadedArtifactReference.expiresAt.isAfter(Instant.now())
            ) throw SessionExpiredException
        }
        val userId = t.user.id
        val accessToken = t.accessToken
        val inputId = x.inputID
        // Each operation adds its own fields; a missing required field makes requireNotNull throw
        // IllegalArgumentException before anything is posted.
        val input = buildMap<String, Any> {
            val operation = x.operation
            put("subtype", operation.wireName)
            when (operation) {
                ComposerOperation.ADD -> {
                    val message = requireNotNull(x.message)
                    put("client_uuid", message.sourceUUID)
                    put("message", ConversationSupport.toRequestMessage(message))
                }
                ComposerOperation.EDIT -> {
                    put("input_id", requireNotNull(inputId))
                    put("text", requireNotNull(x.text))
                }
                ComposerOperation.WITHDRAW,
                ComposerOperation.STEER,
                ComposerOperation.GET_ITEM -> {
                    put("input_id", requireNotNull(inputId))
                }
                // GET sends only its subtype.
                ComposerOperation.GET -> {
                }
            }
        }
        // The caller supplies the request id, unlike interrupt, which can generate one.
        val payload3 = mapOf(
            "type" to "control_request",
            "request_id" to x.requestID,
            "uuid" to "control-request:${x.requestID}",
            "request" to input
        )
        return postEvent(sessionId, userId, accessToken, "control_request", payload3)
    }

    /**
     * runCatching discards any telemetry exception, so a broken pipeline cannot fail a send.
     */
    internal fun recordMessageSend(operation: TechnicalOperation, permissionMode: OutgoingUserMessage) {
        runCatching {
            with(TechnicalOperationSchema) { technicalTelemetry.emitOperation(
                "message_send",
                operation,
                MessageMetricsTracker(permissionMode, 0)
            ) }
        }
    }

    /**
     * Runs block exactly once on every path and returns or rethrows its outcome, adding start and
     * outcome events only when tracking applies.
     */
    suspend fun sendWithTelemetry(
        sessionId: String,
        message: OutgoingUserMessage,
        block: suspend () -> CommandResult,
    ): CommandResult {
        // Tracking is skipped when the enclosing coroutine context already carries this message's
        // id, or when the message has no content.
        val coroutineParent = coroutineContext[SessionContextElement]

        if (coroutineParent?.messageId != message.sourceUUID && message.hasContent) {
            // An exception from isReady is treated as not ready.
            val sdkLoaded = runCatching {
                technicalTelemetry.isReady()
            }.getOrDefault(false)
            if (sdkLoaded) {
                val operation = TechnicalOperation(
                    id = message.sourceUUID,
                    status = PageOpenResult.START,
                    startedAtMs = System.currentTimeMillis(),
                    scopeId = sessionId
                )
                // Duration uses the monotonic elapsedRealtime clock, while startedAtMs above is
                // wall-clock time.
                val startTime = SystemClock.elapsedRealtime()
                recordMessageSend(operation, message)
                try {
                    val result = block()
                    // The elapsed time is clamped at zero, so a computed negative gap such as -3
                    // ms is recorded as 0.
                    recordMessageSend(
                        operation.withOutcome(
                            PageOpenResult.SUCCESS,
                            (SystemClock.elapsedRealtime() - startTime).coerceAtLeast(0L),
                            null
                        ),
                        message
                    )
                    return result
                } catch (throwable: Throwable) {
                    // Order matters: TimeoutCancellationException is a CancellationException and
                    // SocketTimeoutException is an IOException, so a coroutine timeout maps to
                    // TIMEOUT rather than CANCELLED, and a socket timeout to TIMEOUT rather than
                    // NETWORK.
                    val errorType = when (throwable) {
                        is TimeoutCancellationException -> "TIMEOUT"
                        is SocketTimeoutException -> "TIMEOUT"
                        is CancellationException -> "CANCELLED"
                        is IOException -> "NETWORK"
                        else -> "SEND_ERROR"
                    }
                    recordMessageSend(
                        operation.withOutcome(
                            PageOpenResult.FAIL,
                            (SystemClock.elapsedRealtime() - startTime).coerceAtLeast(0L),
                            errorType
                        ),
                        message
                    )
                    // The failure event is emitted before rethrowing, so callers still see the
                    // original exception.
                    throw throwable
                }
            }
        }
        // Untracked path: the block runs with no telemetry.
        return block()
    }

    /**
     * Only the user id is trimmed, so " u1 " is sent as "u1"; the access token passes through as
     * given.
     */
    suspend fun postEvent(
        sessionId: String,
        userId: String,
        accessToken: String,
        kind: String,
        map: Map<String, Any?>,
    ): CommandResult {
        val normalizedUserId = userId.trim()
        return eventPoster.postSessionEvents(sessionId, normalizedUserId, accessToken, kind, map)
    }

    /**
     * The demo fallback drops the feedback text.
     */
    suspend fun respondToPermission(
        sessionId: String,
        requestId: String,
        decision: PermissionDecision,
        feedback: String?
    ): CommandResult {
        val credential = authSessionStore.currentSession
            ?: return demoConversationRepository.respondToPermission(sessionId, requestId, decision)

        val payload = mutableMapOf<String, Any?>(
            "outcome" to decision.decisionKey,
            "allowed" to decision.isApproval
        )
        // Null or all-whitespace feedback becomes empty and is left out.
        val messageWrapper = feedback?.trim() ?: ""
        // Feedback is attached only on denial; a denial with "  too risky " adds payload
        // {feedback: "too risky"}, while an approval ignores any feedback.
        if (decision.isDenied && messageWrapper.length > 0) payload["payload"] = mapOf("feedback" to messageWrapper)
        // The span decision is reduced to "allow" or "deny" from isApproval alone.
        return sendControlResponse(
            sessionId = sessionId,
            userId = credential.user.id,
            accessToken = credential.accessToken,
            requestId = requestId,
            map = payload,
            interactionType = "approval",
            decision = if (decision.isApproval) "allow" else "deny"
        )
    }

    /**
     * Wraps the caller's map as a success response keyed by the request id it answers.
     */
    suspend fun sendControlResponse(
        sessionId: String,
        userId: String,
        accessToken: String,
        requestId: String,
        map: Map<String, Any?>,
        interactionType: String,
        decision: String
    ): CommandResult {
        val response = mapOf(
            "subtype" to "success",
            "request_id" to requestId,
            "response" to map
        )
        val payload = mapOf(
            "type" to "control_response",
            "response" to response
        )
        // Attributes are built on every call, even when no tracker is created.
        val attributes = DispatchLambda2(interactionType, requestId as Any?, decision as Any?, 8)
        val telemetry = technicalTelemetry
        // The tracker is null when telemetry is not ready, the request id is blank, or
        // construction throws.
        val requestIdTracker = runCatching {
            if (telemetry.isReady() && !requestId.isBlank()) {
                SpanTracker(
                    telemetry,
                    "interaction_submit",
                    requestId,
                    sessionId,
                    attributes
                )
            } else null
        }.getOrNull()

        // The post runs through withSpan with the possibly null tracker.
        return withSpan(requestIdTracker) {
            postEvent(sessionId, userId, accessToken, "control_response", payload)
        }
    }

    /**
     * No demo fallback; a missing session throws Unauthenticated.
     */
    suspend fun cancelControlRequest(sessionId: String, requestId: String): CommandResult {
        val credential = authSessionStore.currentSession ?: throw Unauthenticated.INSTANCE
        // The uuid prefix differs from control requests, so "r1" becomes
        // "control-cancel-request:r1" and does not collide with "control-request:r1".
        val payload = mapOf(
            "type" to "control_cancel_request",
            "request_id" to requestId,
            "uuid" to "control-cancel-request:$requestId"
        )
        return postEvent(
            sessionId,
            credential.user.id,
            credential.accessToken,
            "control_cancel_request",
            payload
        )
    }

    /** [respondToPermission] (the name its continuation frame re-enters). */
    suspend fun respondToApproval(sessionId: String?, requestId: String?, decision: PermissionDecision?, feedback: String?): CommandResult =
        respondToPermission(sessionId.orEmpty(), requestId.orEmpty(), requireNotNull(decision), feedback)

    /** [interrupt] (the name its continuation frame re-enters). */
    suspend fun interruptSession(workspaceId: String?, compactExpected: String?): CommandResult = interrupt(workspaceId.orEmpty(), compactExpected)

    /** [sendQueueRequest] (the name its continuation frame re-enters). */
    suspend fun sendConversationInput(sessionId: String?, request: ComposerQueueRequest?): CommandResult = sendQueueRequest(sessionId.orEmpty(), requireNotNull(request))
}
