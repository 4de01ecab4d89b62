/*
 * Turns a stream of incoming events into side effects and forwarded results, with one collector
 * type serving two unrelated pipelines chosen by which constructor built it. In mode 0, each raw
 * SSE event of a conversation session is size-checked and decoded under a shared decode mutex, and
 * retried while memory is contended. The decoded event then advances the session's last sequence
 * number, notifies a live listener, and opens or closes telemetry spans before it is forwarded
 * downstream. In mode 1, each profile stream event invalidates the profile collector, queues
 * profile requests or marks a bot deleted, and signals a change on a channel. The untyped fields
 * hold each mode's inputs and are cast back on every emit.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.feedback.BodyLimitException
import app.feedback.ProfileStreamEvent
import app.feedback.ProfileStreamMessage
import app.feedback.ProfileStreamReconnected
import app.feedback.RawSseEvent
import app.feedback.SseDeferredException
import app.feedback.SseEventTooLargeException
import app.keys.sourceKey
import app.message.cache.CacheContentionException
import app.message.cache.MemoryLimits
import app.message.cache.PayloadBudget
import app.message.cache.PayloadMemoryWaiter
import app.model.AuthSession
import app.model.ConversationStreamEvent
import app.payload.checkPayloadSize
import app.cytalio.ProfileCache
import app.cytalio.ProfileSource
import app.cytalio.QbotProfileEventsCollector
import app.cytalio.QbotProfileRequests as QbotProfileSync
import app.telemetry.TelemetrySpan
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import java.io.Serializable
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector with two modes: mode 0 decodes raw SSE events of a conversation session and forwards
 * the decoded stream events downstream; mode 1 reacts to qbot profile stream events.
 */
class SseEventProcessor : FlowCollector<Any?> {
    /**
     * Only the two constructors set this, to 0 or 1; emit treats every value other than 0 as mode
     * 1.
     */
    val mode: Int
    /**
     * The meaning of each field depends on the mode: target is the downstream collector or the
     * profile events collector, and origin is the session endpoint or the profile source.
     */
    val target: Any?
    val origin: Any?
    val host: Any?
    val keyData: Serializable
    /**
     * Holds the delivery context in mode 0 but the watch job reference in mode 1, while tagData
     * holds the subscription id or the selected bot reference. The constructors and the casts in
     * emit must stay in step.
     */
    val option: Any?
    val state: Any?
    val tagData: Serializable

    /**
     * Builds a mode 0 processor for one session. A null endpoint skips attaching to the connection
     * state, and a null delivery context skips the live listener.
     */
    constructor(
        downstream: FlowCollector<ConversationStreamEvent>,
        endpoint: SessionEndpoint?,
        repository: RemoteSessionRepository,
        sessionId: String,
        deliveryContext: LiveDeliveryContext?,
        authSession: AuthSession,
        subscriptionId: String
    ) {
        mode = 0
        target = downstream
        origin = endpoint
        host = repository
        keyData = sessionId
        option = deliveryContext
        state = authSession
        tagData = subscriptionId
    }

    /**
     * Builds a mode 1 processor. The set and the Ref holders are mutable objects that emit changes
     * in place, so the caller that passed them sees every update.
     */
    constructor(
        collector: QbotProfileEventsCollector,
        source: ProfileSource,
        changes: SendChannel<Unit>,
        pendingBotIds: LinkedHashSet<String>,
        selectedBotId: Ref.ObjectRef<String?>,
        watchJob: Ref.ObjectRef<Job?>,
        refreshRequested: Ref.BooleanRef
    ) {
        mode = 1
        target = collector
        origin = source
        host = changes
        keyData = pendingBotIds
        tagData = selectedBotId
        option = watchJob
        state = refreshRequested
    }

    /**
     * Casts the fields back by mode on each call, so a value of the wrong type for the mode fails
     * with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val downstream = target as FlowCollector<ConversationStreamEvent>
                val event = value as RawSseEvent
                val repository = host as RemoteSessionRepository
                val sessionId = keyData as String
                val endpoint = origin as SessionEndpoint?
                if (endpoint != null) {
                    // Runs for every event, before decoding starts.
                    repository.sessionState.connectionState?.attach(endpoint)
                }
                repository.logger.log(
                    LogCategory.NETWORK,
                    "conversation_sse_event session_id={} event_id={} event_type={}",
                    sessionId,
                    event.eventId,
                    event.eventType
                )
                // Decoding is serialized behind a shared mutex; memory contention is retried
                // until the wait budget is used up.
                var remainingWaitMs = 2000L
                var parsed: ParsedConversationStreamEvent? = null
                try {
                    while (true) {
                        // Checked at the top of each retry, so a cancelled coroutine stops before
                        // waiting on the mutex again.
                        coroutineContext.ensureActive()
                        try {
                            val mutex = PayloadMemoryWaiter.decodeMutex
                            // Read before locking, so contended only reports whether another
                            // holder had the mutex at that instant. It drives the two admission
                            // log lines.
                            val contended = mutex.isLocked
                            var acquired = false
                            try {
                                mutex.lock()
                                try {
                                    // Set only after lock returns, which lets the cancellation
                                    // handler tell a cancelled wait apart from a failure after
                                    // admission.
                                    acquired = true
                                    if (contended) {
                                        AppLogger.log(
                                            LogLevel.INFO,
                                            "Relay.State",
                                            "payload_decode_admission phase=entered contended=true",
                                            null
                                        )
                                    }
                                    try {
                                        // Rejects oversize event data before parsing. The size
                                        // error is rethrown as SseEventTooLargeException, carrying
                                        // the event id and type, and it is not retried.
                                        checkPayloadSize(event.data, PayloadBudget(MemoryLimits.SSE_EVENT), 0L)
                                    } catch (e: BodyLimitException) {
                                        throw SseEventTooLargeException(event.eventId, event.eventType, e.size, e.limit)
                                    }
                                    parsed = SessionEventParser2.parseSseEvent(event, sessionId, repository.decodeContext)
                                } finally {
                                    // Unlocks on every exit, including size and contention
                                    // failures, so the next event can be admitted.
                                    mutex.unlock()
                                }
                            } catch (e: CancellationException) {
                                // Logs only when the coroutine was cancelled while queued behind
                                // another holder; the exception is always rethrown.
                                if (contended && !acquired) {
                                    AppLogger.log(
                                        LogLevel.INFO,
                                        "Relay.State",
                                        "payload_decode_admission phase=wait_cancelled",
                                        null
                                    )
                                }
                                throw e
                            }
                            break
                        } catch (e: CacheContentionException) {
                            // Worked example: if the first wait takes 1500 ms and the second takes
                            // 600 ms, the budget goes from 2000 to 500 to -100. The third
                            // contention is then rethrown and reaches the outer handler as
                            // SseDeferredException.
                            if (remainingWaitMs <= 0L) throw e
                            // awaitMemory receives the remaining budget, and its return value is
                            // subtracted as time spent.
                            remainingWaitMs -= PayloadMemoryWaiter.awaitMemory(e, "sse", sessionId, remainingWaitMs)
                        }
                    }
                } catch (e: CacheContentionException) {
                    throw SseDeferredException(event.eventId, e)
                }

                // Follow-up work runs only when parsed is not null. lastEventSeq keeps the larger
                // sequence per session, so an older seq 40 arriving after 42 leaves 42 stored.
                val response = parsed?.let { result ->
                    repository.lastEventSeq.merge(sessionId, result.response.seq) { old, new -> maxOf(old, new) }
                    repository.eventRecorder.record(result.dto)
                    val deliveryContext = option as LiveDeliveryContext?
                    if (deliveryContext != null) {
                        // The live listener is told only when a delivery context exists and the
                        // signed-in user matches the session's user, so events arriving after an
                        // account switch are not delivered live.
                        val currentUserId = repository.authRepository.currentSession()?.user?.id
                        if (currentUserId == (state as AuthSession).user.id) {
                            val listener = repository.liveEventListener
                            if (listener != null) {
                                listener.onEvent(
                                    result.dto,
                                    tagData as String,
                                    repository.clock.now(),
                                    "live",
                                    deliveryContext
                                )
                            }
                        }
                    }

                    // Open a turn span when the controller relays a new user turn.
                    val tracker = repository.turnTracker
                    val dto = result.dto
                    // Failures in span bookkeeping are swallowed, so they cannot stop the event
                    // from being forwarded.
                    runCatching {
                        synchronized(tracker) {
                            // Expired spans are pruned under the tracker lock before any lookup.
                            TurnSpanTracker.pruneExpired(tracker.turnSpans)
                            // A missing, non-string or blank turn_id means no span is opened.
                            val turnId = (dto.metadata["turn_id"] as? String)?.takeUnless { it.isBlank() }
                            if (turnId != null) {
                                val key = Pair(dto.sessionId, turnId)
                                // A span opens only for a user message relayed by the controller,
                                // and only once per pair of session id and turn id.
                                if (dto.role == "controller" && dto.sender == "user" &&
                                    !tracker.turnSpans.containsKey(key)
                                ) {
                                    val telemetry = tracker.telemetry
                                    val turnSessionId = dto.sessionId
                                    val span = runCatching {
                                        if (telemetry.isEnabled() && !turnId.isBlank()) {
                                            TelemetrySpan(telemetry, "conversation_turn", turnId, turnSessionId) {
                                                mapOf("turn_id" to turnId)
                                            }
                                        } else {
                                            null
                                        }
                                    }.getOrNull()
                                    if (span != null) {
                                        // Only a span that was actually created is tracked. When
                                        // telemetry is disabled nothing is stored, so a later
                                        // event for the same turn can try again.
                                        tracker.turnSpans[key] = TrackedSpan(span, System.nanoTime())
                                    }
                                }
                            }
                        }
                    }

                    // Close pending worker spans once the worker acknowledges or completes them.
                    val workerTracker = repository.turnTracker
                    val streamEvent = result.response
                    val role = result.dto.role
                    // Only worker events can close worker spans, and both maps are pruned first.
                    if (role == "worker") {
                        runCatching {
                            synchronized(workerTracker) {
                                TurnSpanTracker.pruneExpired(workerTracker.workerSpans)
                                TurnSpanTracker.pruneExpired(workerTracker.turnSpans)
                                val ack = streamEvent.workerAck
                                if (ack != null) {
                                    // Worker spans are keyed by this processor's session id and
                                    // the request id. Removing the entry ensures each span is
                                    // ended here at most once.
                                    val tracked = workerTracker.workerSpans.remove(Pair(sessionId, ack.requestId))
                                    if (tracked != null) {
                                        val span = tracked.span
                                        // An accepted ack ends the span normally, while a rejected
                                        // one fails it with WORKER_REJECTED.
                                        if (ack.accepted) {
                                            span.end { emptyMap() }
                                        } else {
                                            span.fail("WORKER_REJECTED") { emptyMap() }
                                        }
                                    }
                                }
                                // A completion is checked independently of the ack, so one event
                                // can close two spans for different request ids.
                                val completedRequestId = streamEvent.completedRequestId
                                if (completedRequestId != null) {
                                    val tracked = workerTracker.workerSpans.remove(Pair(sessionId, completedRequestId))
                                    if (tracked != null) {
                                        tracked.span.end { emptyMap() }
                                    }
                                }
                            }
                        }
                    }
                    // The parsed response becomes the value emitted downstream.
                    result.response
                }
                if (response != null) {
                    // Emitted after all side effects, so the listener and spans are updated before
                    // downstream collectors see the event.
                    downstream.emit(response)
                }
            }
            else -> {
                val event = value as ProfileStreamEvent
                val collector = target as QbotProfileEventsCollector
                val source = origin as ProfileSource
                val changes = host as SendChannel<Unit>
                val pendingBotIds = keyData as LinkedHashSet<String>
                val selectedBotId = tagData as Ref.ObjectRef<String?>
                val watchJob = option as Ref.ObjectRef<Job?>
                val refreshRequested = state as Ref.BooleanRef
                // Events from a source that is no longer current are dropped without touching any
                // state.
                if (QbotProfileEventsCollector.isSourceCurrent(collector, source)) {
                    // A reconnect invalidates the collector and signals a change without
                    // inspecting any bot.
                    if (event == ProfileStreamReconnected) {
                        collector.invalidate()
                        changes.trySend(Unit)
                    } else {
                        // Only bot.updated messages act; other message types and event kinds are
                        // ignored.
                        val message = event as? ProfileStreamMessage
                        if (message != null && message.type == "bot.updated") {
                            // A blank bot id counts as absent.
                            val botId = message.botId?.takeUnless { it.isBlank() }
                            // The collector is invalidated for every bot.updated message except a
                            // delete that names a bot, which is handled through the cache instead.
                            if (message.action != "deleted" || botId == null) {
                                collector.invalidate()
                            }
                            if (botId != null) {
                                val action = message.action
                                // A null action does nothing further and sends no change signal.
                                if (action != null) {
                                    when (action) {
                                        "paused" -> QbotProfileSync.requestProfile(pendingBotIds, refreshRequested, botId)
                                        "resumed" -> QbotProfileSync.requestProfile(pendingBotIds, refreshRequested, botId)
                                        "initialized" -> QbotProfileSync.requestProfile(pendingBotIds, refreshRequested, botId)
                                        "deleted" -> {
                                            // Mark the bot profile as pending deletion and drop it from the cache.
                                            val cache = collector.profileCache
                                            val userId = source.account.userId
                                            val base = source.base
                                            val key = Pair(ProfileCache.scopeKey(userId, base), sourceKey("bot", botId))
                                            // deletedKeys.add returns false for a repeated delete
                                            // of the same bot in the same scope, so the cache
                                            // removal, revision bump and log happen only once.
                                            if (cache.deletedKeys.add(key)) {
                                                cache.pendingDeleteBotIds[key] = botId
                                                synchronized(cache.lock) {
                                                    // Profiles are removed while holding the cache's
                                                    // lock.
                                                    cache.profiles.remove(key)
                                                }
                                                // Raising the revision by one lets observers of the
                                                // revision flow notice the removal.
                                                cache.revision.update { it + 1L }
                                                AppLogger.log(
                                                    LogLevel.INFO,
                                                    "Relay.State",
                                                    "qbot_profile event=delete_pending",
                                                    null
                                                )
                                            }
                                            // Drops any queued request for the deleted bot,
                                            // whether or not the delete was a repeat.
                                            pendingBotIds.remove(botId)
                                            val selected = selectedBotId.element
                                            // If a different bot is selected, its profile is
                                            // requested again.
                                            if (selected != null && selected != botId) {
                                                QbotProfileSync.requestProfile(pendingBotIds, refreshRequested, selected)
                                            }
                                            // Cancels the current watch job, if there is one,
                                            // after the deletion is recorded.
                                            watchJob.element?.cancel(null)
                                        }
                                        "profile_updated" -> QbotProfileSync.requestProfile(pendingBotIds, refreshRequested, botId)
                                        else -> return
                                    }
                                    // Sent for every handled action. Unknown actions return early
                                    // above, so they send nothing even though the collector may
                                    // already have been invalidated. trySend does not suspend, and
                                    // its result is ignored.
                                    changes.trySend(Unit)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
