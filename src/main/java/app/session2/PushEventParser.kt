/*
 * Turns the system server-sent-event stream into typed push events shared through one SharedFlow.
 * connect loops over stream, waiting for a sign-in and backing off after failures. stream opens
 * one connection with bearer and device-id headers, and deliver and publish feed the same flow
 * from outside. Every path tags an event with the sign-in generation read when it arrives and
 * drops it when signed out. parseEvent decodes a JSON envelope through a lazily built Moshi map
 * adapter and picks the typed event by event_type; missing required ids give null.
 */
package app.session2

import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogCategory
import app.feedback.FetchPolicy
import app.feedback.SessionOpener
import app.feedback.SseClient
import app.model.Decoded
import app.model.EnvironmentCreated
import app.model.EnvironmentUpdated
import app.model.InvalidContract
import app.model.LocalAutomationResult
import app.model.MobilePushConfig
import app.model.NamedDescriptor
import app.model.Notification2
import app.model.RemoteDeviceChanged
import app.model.RemoteDeviceSettingsChanged
import app.model.SessionCreatedEvent
import app.model.SessionUpdatedEvent
import app.model.TaskActivity
import app.model.TaskActivityEnvelope as TaskLiveActivityEnvelope
import app.model.ToolApprovalAction
import app.model.UnsupportedVersion as UnsupportedSchema
import com.squareup.moshi.Moshi
import app.auth3.SignedIn
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.coroutineScope

/**
 * Parses raw system SSE push events (event_id / event_type / created_at / payload)
 * into typed events. Unknown event types and events missing their required ids yield null.
 */
internal class PushEventParser(
    val configuration: EndpointConfig,
    val sseClient: SseClient,
    val moshi: Moshi,
    val authSessionStore: AuthSessionManager,
    val sseLogWriter: FetchPolicy,
    val encryptedStore: EncryptedPrefsStore,
    val diagnosticLogger: DiagnosticLogger,
    val systemEvents: SessionOpener,
) {
    /**
     * Built on the first parseEvent call; its source is the logger parseEvent writes to, and it
     * may be null, hence the safe calls there.
     */
    private val parserHolder = lazy {
        val source = diagnosticLogger
        MapJsonHolder(moshi, source)
    }

    /**
     * No replay, so collectors see only events emitted after they subscribe. With the default
     * suspend overflow, emit waits once a slow collector has 64 events pending.
     */
    private val receivedEvents = MutableSharedFlow<ReceivedPushEvent>(extraBufferCapacity = 64)

    /** The parsed events of the system stream, each with the sign-in generation it arrived under. */
    val events: SharedFlow<ReceivedPushEvent> = receivedEvents.asSharedFlow()

    /** The stream's connection state (NotificationServiceSetup hands each change to the push service). */
    val stateStore = app.notification.PushConnectionStateStore()

    /** The names the notification stream manager's system-stream frames read these by. */
    val sessionStore: AuthSessionManager get() = authSessionStore
    val encryptedPrefs: EncryptedPrefsStore get() = encryptedStore
    val readClient: SseClient get() = sseClient

    /**
     * One raw message of [streamName] (streamSystemEvents): parsed as [stream] parses it and handed
     * on under the current sign-in generation; one that does not parse, or arrives signed out, is dropped.
     */
    suspend fun deliver(raw: app.feedback.RawSseEvent, streamName: String) {
        // Signed out, the message is dropped before parsing, so nothing is logged for it.
        val generation = authSessionStore.getSessionSnapshot() ?: return
        // Only IOException is caught, and any other exception from parseEvent reaches the caller.
        val event = try {
            parseEvent(raw.data)
        } catch (e: IOException) {
            diagnosticLogger.warn(LogCategory.PUSH, "sse_parse_failed stream={} error_type={}", streamName, e.javaClass.simpleName)
            null
        }
        // A null result, such as an unknown type or a missing required id, is dropped without a
        // log line.
        if (event != null) receivedEvents.emit(ReceivedPushEvent(event, generation))
    }

    /** An event decoded elsewhere, handed on as [deliver] hands on what it parses: under the current sign-in generation. */
    suspend fun publish(event: NamedDescriptor) {
        // Same generation rule as deliver; signed out, the event is dropped.
        val generation = authSessionStore.getSessionSnapshot() ?: return
        receivedEvents.emit(ReceivedPushEvent(event, generation))
    }

    /**
     * Keeps the system event stream open for as long as the caller runs (NotificationPushService):
     * signed out, it waits for a sign-in; a stream that closes is reopened at once, one that fails
     * after a delay that doubles from 1 s up to 30 s.
     */
    suspend fun connect() {
        // Failures give waits of 1000, 2000, 4000, 8000 and 16000 ms, then 30000 ms from the sixth
        // on, since 32000 is capped.
        var retryDelayMillis = 1000L
        while (true) {
            if (authSessionStore.getSessionSnapshot() == null) {
                // Waits for the first SignedIn state, then loops to read the snapshot again rather
                // than assuming one exists.
                authSessionStore.stateView.first { it is SignedIn }
                continue
            }
            try {
                stateStore.update(app.notification.PushConnectionState.CONNECTING)
                stream()
                // A stream that returns normally resets the backoff, and the loop reconnects at
                // once.
                retryDelayMillis = 1000L
                stateStore.update(app.notification.PushConnectionState.DISCONNECTED)
            } catch (e: CancellationException) {
                // Must come before the Exception clause, since CancellationException is an
                // Exception. Rethrowing ends the loop with the caller's coroutine instead of
                // retrying.
                stateStore.update(app.notification.PushConnectionState.DISCONNECTED)
                throw e
            } catch (e: Exception) {
                // This also covers the IllegalStateException that stream throws when the session
                // vanishes between the check above and its own lookups.
                stateStore.update(app.notification.PushConnectionState.DISCONNECTED)
                diagnosticLogger.warn(LogCategory.PUSH, "stream_failed error_type={}", e.javaClass.simpleName)
                delay(retryDelayMillis)
                retryDelayMillis = (retryDelayMillis * 2).coerceAtMost(30000L)
            }
        }
    }

    /**
     * One connection of the system event stream under the signed-in session: every event that
     * parses is handed on through [events] with the session's generation; one that does not parse
     * is logged and dropped. Returns when the server closes the stream.
     */
    suspend fun stream() {
        // Both the generation and the session are needed. A missing one throws here, before any
        // connection, and connect treats that as a failure with backoff.
        val generation = authSessionStore.getSessionSnapshot() ?: error("Cannot stream system events while signed out")
        val session = authSessionStore.currentSession() ?: error("Cannot stream system events while signed out")
        // Trimming the base URL's trailing slashes keeps a single slash before the path.
        val url = EndpointConfig.baseUrl().trimEnd('/') + "/api/v1/remote/system-events/stream"
        val headers = linkedMapOf("Accept" to "text/event-stream", "Authorization" to "Bearer ${session.accessToken}")
        // The device-id header is sent only when an id has been stored.
        encryptedStore.get("mobile_device_id")?.let { headers["X-Alnevio-Mobile-Device-Id"] = it }
        diagnosticLogger.info(LogCategory.PUSH, "sse_connecting stream={}", "system")
        // The system-stream collection (flowCollect / EventHandlerContinuation) parses each event.
        coroutineScope {
            // The state turns CONNECTED on each received event, so it stays CONNECTING until the
            // first event arrives.
            flowCollect(this@PushEventParser, url, headers, null, "system") { event ->
                stateStore.update(app.notification.PushConnectionState.CONNECTED)
                receivedEvents.emit(ReceivedPushEvent(event as NamedDescriptor, generation))
            }
        }
    }

    /**
     * IOException comes from the Moshi adapter on malformed JSON.
     */
    @Throws(IOException::class)
    fun parseEvent(json: String): NamedDescriptor? {
        val source = parserHolder.value.source
        val parser = parserHolder.value
        // Null JSON or a missing event_id gives null before anything else is read.
        @Suppress("UNCHECKED_CAST")
        val map = parser.mapAdapter.fromJson(json) as Map<String, Any?>?
        val eventIdValue = map?.get("event_id")?.toString() ?: return null
        // A missing or non-ISO-8601 created_at falls back to the current time, so createdAt is
        // never null.
        val createdAt = runCatching { Instant.parse(map["created_at"]?.toString().orEmpty()) }.getOrNull() ?: Instant.now()
        val eventType = map["event_type"]?.toString() ?: return null
        @Suppress("UNCHECKED_CAST")
        val payload = map["payload"] as? Map<String, Any?> ?: emptyMap()
        // Logged before dispatch, so types that later give null are logged here too.
        source?.info(LogCategory.PUSH, "push_event_parsed event_id={} event_type={}", eventIdValue, eventType)
        return if (eventType == "task.live_activity") {
            when (val decoded = ActivityPayloadParser.parseActivityPayload(payload)) {
                is Decoded -> {
                    val envelope = decoded.envelope as TaskLiveActivityEnvelope
                    TaskActivity(eventId = eventIdValue, createdAt = createdAt, envelope = envelope)
                }

                is InvalidContract, is UnsupportedSchema -> {
                    // For example, schema version 3 gives the code "unsupported_schema_v3".
                    val reason = when (decoded) {
                        is UnsupportedSchema -> "unsupported_schema_v${decoded.schemaVersion}"
                        else -> "invalid_contract"
                    }
                    // A fallback that fails to parse is treated as absent, so the event gives null
                    // instead of throwing.
                    val fallbackResult = runCatching {
                        val fallbackMap = with(ActivityPayloadParser) { payload.optionalMap("fallback") }
                        val fallback = fallbackMap?.let { ActivityPayloadParser.parseFallback(it) }
                        fallback
                    }
                    val fallback = fallbackResult.getOrNull()
                    source?.warn(
                        LogCategory.PUSH,
                        "live_activity_decode_failed event_id={} reason_code={} fallback_present={}",
                        eventIdValue,
                        reason,
                        fallback != null,
                    )
                    // A fallback becomes a notification with empty title and body and the
                    // fallback's titleKey. sessionId is set and clickAction is "session" only for
                    // an OPEN_SESSION action with a non-blank session id; otherwise sessionId is
                    // empty and clickAction is "task-list".
                    fallback?.let {
                        Notification2(
                            eventId = eventIdValue,
                            sessionId = it.primaryAction.sessionId.takeIf { _ -> it.primaryAction.type == ToolApprovalAction.OPEN_SESSION && !it.primaryAction.sessionId.isNullOrBlank() }.orEmpty(),
                            occurredAt = createdAt,
                            title = "",
                            titleKey = it.titleKey,
                            body = "",
                            clickAction = if (it.primaryAction.type == ToolApprovalAction.OPEN_SESSION && !it.primaryAction.sessionId.isNullOrBlank()) "session" else "task-list",
                        )
                    }
                }
                // The decoder gives only these three results.
                else -> null
            }
        } else when (eventType) {
            "environment.updated" -> {
                // environment_id is required. firstConnected is null unless the JSON value is a
                // boolean, and hasProjectsPatch is true whenever the "projects" key is present,
                // even with a null value.
                val environmentId = payload["environment_id"]?.toString() ?: return null
                EnvironmentUpdated(
                    eventId = eventIdValue,
                    createdAt = createdAt,
                    environmentId = environmentId,
                    connectionStatus = payload["connection_status"]?.toString(),
                    firstConnected = payload["first_connected"] as? Boolean,
                    hasProjectsPatch = payload.containsKey("projects"),
                )
            }

            "environment.created" -> {
                // name and type default to empty strings.
                val environmentId = payload["environment_id"]?.toString() ?: return null
                EnvironmentCreated(
                    eventId = eventIdValue,
                    environmentId = environmentId,
                    name = payload["name"]?.toString().orEmpty(),
                    type = payload["type"]?.toString().orEmpty(),
                    createdAt = createdAt,
                )
            }

            "session.created" -> {
                // The session id is tried under snake- and camel-case keys, task ids included.
                // With none found, the event is dropped.
                val sessionId = ControlUrlPatterns.firstNonBlank(payload, "session_id", "sessionId", "task_id", "taskId")
                    ?: return null
                SessionCreatedEvent(
                    eventId = eventIdValue,
                    sessionId = sessionId,
                    createdAt = createdAt,
                    title = payload["title"]?.toString().orEmpty(),
                    sessionPurpose = ControlUrlPatterns.firstNonBlank(payload, "session_purpose", "sessionPurpose").orEmpty(),
                    executionType = ControlUrlPatterns.firstNonBlank(payload, "execution_type", "executionType").orEmpty(),
                )
            }

            "session.updated" -> {
                // Same session-id lookup as session.created.
                val sessionId = ControlUrlPatterns.firstNonBlank(payload, "session_id", "sessionId", "task_id", "taskId")
                    ?: return null
                SessionUpdatedEvent(
                    eventId = eventIdValue,
                    sessionId = sessionId,
                    createdAt = createdAt,
                    sessionStatus = ControlUrlPatterns.firstNonBlank(payload, "session_status", "sessionStatus"),
                    unread = ControlUrlPatterns.parseBoolean("unread", payload),
                    pinned = ControlUrlPatterns.parseBoolean("pinned", payload),
                    sessionPurpose = ControlUrlPatterns.firstNonBlank(payload, "session_purpose", "sessionPurpose").orEmpty(),
                    executionType = ControlUrlPatterns.firstNonBlank(payload, "execution_type", "executionType").orEmpty(),
                    employeeType = ControlUrlPatterns.firstNonBlank(payload, "employee_type", "employeeType").orEmpty(),
                )
            }

            "notification" -> {
                // Non-string jumplink or bizId values count as empty.
                val jumpLink = (payload["jumplink"] as? String).orEmpty().trim()
                val bizId = (payload["bizId"] as? String).orEmpty().trim()
                // The qbot path applies when bizId starts with "bot:" or the jump link matches the
                // qbot pattern. Otherwise the event is a session notification below.
                if (bizId.startsWith("bot:") || ControlUrlPatterns.qbotUrlPattern.matches(jumpLink)) {
                    val params = MobilePushConfig(jumpLink, bizId)
                    EndpointConfig.ensureLoaded()
                    // forScheme returning null means the push config is rejected, so the whole
                    // event is dropped after logging.
                    val validConfig = params.forScheme("alnevio-mobile")
                    val legacyTitle = payload["title"] as? String ?: ""
                    // A rejected push config drops the whole event, whatever else the payload
                    // holds.
                    if (validConfig == null) {
                        AppLogger.info("Alnevio.Notification", "qbot_push transport=system_sse result=rejected")
                        return null
                    }
                    AppLogger.info("Alnevio.Notification", "qbot_push transport=system_sse result=parsed")
                    // collapseKey prefers the payload's event id, then collapse_key, then the
                    // envelope's event_id. A blank icon becomes null.
                    return Notification2(
                        eventId = eventIdValue,
                        sessionId = "",
                        occurredAt = createdAt,
                        title = legacyTitle,
                        titleKey = "",
                        body = payload["subtitle"] as? String ?: "",
                        clickAction = "qbot",
                        userId = ControlUrlPatterns.firstNonBlank(payload, "user_id", "userId"),
                        sourceEventId = ControlUrlPatterns.firstNonBlank(payload, "event_id", "eventId"),
                        collapseKey = ControlUrlPatterns.firstNonBlank(payload, "event_id", "eventId")
                            ?: ControlUrlPatterns.firstNonBlank(payload, "collapse_key", "collapseKey")
                            ?: eventIdValue,
                        mobilePushConfig = validConfig,
                        iconUrl = (payload["icon"] as? String)?.trim()?.takeIf { it.isNotEmpty() },
                    )
                }
                // Outside the qbot path, a notification without a session id is dropped.
                val sessionId = ControlUrlPatterns.firstNonBlank(payload, "session_id", "sessionId", "task_id", "taskId")
                    ?: return null
                // For example, a payload with no event_id but collapse_key "c1" gives a null
                // sourceEventId, a notificationEventId equal to the envelope's event_id, and a
                // collapseKey of "c1".
                val sourceEventId = ControlUrlPatterns.firstNonBlank(payload, "event_id", "eventId")
                Notification2(
                    eventId = eventIdValue,
                    sessionId = sessionId,
                    occurredAt = createdAt,
                    title = payload["title"]?.toString().orEmpty(),
                    sessionTitle = ControlUrlPatterns.firstNonBlank(payload, "session_title", "sessionTitle").orEmpty(),
                    titleKey = ControlUrlPatterns.firstNonBlank(payload, "title_key", "titleKey", "config_key", "configKey").orEmpty(),
                    body = ControlUrlPatterns.firstNonBlank(payload, "body", "message").orEmpty(),
                    clickAction = ControlUrlPatterns.firstNonBlank(payload, "click_action", "clickAction").orEmpty(),
                    sessionPurpose = ControlUrlPatterns.firstNonBlank(payload, "session_purpose", "sessionPurpose").orEmpty(),
                    executionType = ControlUrlPatterns.firstNonBlank(payload, "execution_type", "executionType").orEmpty(),
                    userId = ControlUrlPatterns.firstNonBlank(payload, "user_id", "userId"),
                    sourceEventId = sourceEventId,
                    notificationEventId = sourceEventId ?: eventIdValue,
                    collapseKey = sourceEventId ?: ControlUrlPatterns.firstNonBlank(payload, "collapse_key", "collapseKey") ?: eventIdValue,
                )
            }

            "local_automation.request_result" -> {
                // The whole payload is passed on undecoded.
                LocalAutomationResult(
                    eventId = eventIdValue,
                    createdAt = createdAt,
                    payload = payload,
                )
            }

            "remote_device.settings_changed", "remote_device.settings_availability_changed" -> {
                // A missing, non-string or blank remote_device_id drops the event. availability is
                // true only for the availability-changed type.
                val remoteDeviceId = (payload["remote_device_id"] as? String)?.takeIf { it.isNotBlank() }
                if (remoteDeviceId != null) {
                    RemoteDeviceSettingsChanged(
                        eventId = eventIdValue,
                        createdAt = createdAt,
                        deviceId = remoteDeviceId,
                        availability = eventType == "remote_device.settings_availability_changed",
                    )
                } else {
                    null
                }
            }

            "remote_device.binding_updated", "remote_device.visibility_updated", "remote_device.updated", "legacy_device.visibility_updated" -> {
                // Each event type carries its device id under its own key.
                val visibilityKey = when (eventType) {
                    "remote_device.updated" -> "id"
                    "legacy_device.visibility_updated" -> "hostname_key"
                    else -> "remote_device_id"
                }
                // Legacy ids are trimmed and prefixed, so " box1 " gives "legacy:box1". Unlike
                // settings events, a missing id still yields an event, with a null deviceId.
                val remoteDeviceId = (payload[visibilityKey] as? String)?.trim()?.takeIf { it.isNotEmpty() }
                    ?.let { id ->
                        if (eventType == "legacy_device.visibility_updated") "legacy:$id" else id
                    }
                RemoteDeviceChanged(
                    eventId = eventIdValue,
                    deviceId = remoteDeviceId,
                    createdAt = createdAt,
                )
            }

            else -> null
        }
    }

}
