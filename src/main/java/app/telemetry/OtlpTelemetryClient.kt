/*
 * Turns app telemetry into OpenTelemetry log records along two paths, and both first require
 * privacy consent, otherwise check throws IllegalStateException. trackEvent strips sensitive
 * properties, resolves an event id and writes through a long-lived pipeline held in pipelineCache,
 * which is built per key and swapped under the cache's lock when the key changes. sendBatch checks
 * that a batch of technical events shares one owner and environment and builds owner-bound auth
 * headers. It emits the records into a short-lived provider that collects them in a list, hands
 * the list to OtlpLogSender and reports a TelemetryLogBatchSnapshot. Listeners hear about recorded
 * events and finished exports, and an exception from any one listener is swallowed.
 */
package app.telemetry

import io.opentelemetry.sdk.common.CompletableResultCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.feedback.ApiClient
import android.os.Build
import com.alnevio.mobile.app.telemetry.TechnicalEvent
import app.telemetry.SendCallback
import app.cytalio.QbotExportLogger
import app.chat.ActionLambda
import app.chat.ActionThunk
import app.auth3.PrivacyConsentGateway
import app.auth3.EndpointConfig
import app.auth3.AppVariantHolder
import app.auth3.SignedIn
import app.auth4.StartupActions
import app.message.cache.AppContext as BuildInfo
import java.util.UUID
import java.util.concurrent.TimeUnit
import com.squareup.moshi.internal.Util
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.AttributeType
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.logs.Severity

class OtlpTelemetryClient(
    val apiClient: ApiClient,
    val contextProvider: TelemetryContext,
    val listeners: Set<QbotExportLogger>,
    moshi: Moshi,
    val privacyConsentGateway: PrivacyConsentGateway
) {
    /**
     * Serializes the filtered property map of trackEvent into the JSON payload string handed to
     * EventPayloadBuilder.
     */
    val jsonAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(
        Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java),
        Util.NO_ANNOTATIONS,
        null
    )

    /**
     * Shared by both paths: exporter() feeds the cached pipelines, and send() posts the collected
     * records of sendBatch over the API client's transport.
     */
    val sender = OtlpLogSender(apiClient.transport, moshi)

    /**
     * Holds a single (key, pipeline) pair in cached; keyProvider yields the current key, factory
     * builds a pipeline for a new key, and lock guards reads and swaps of cached.
     */
    val pipelineCache = TelemetryPipelineCache().apply {
        keyProvider = ActionThunk(19, this@OtlpTelemetryClient)
        factory = { key -> buildTelemetryPipeline(key as TelemetryPipelineKey) }
        // An evicted (previous) pipeline's three providers shut down together; DispatchRunnable kind 10 logs the result.
        onEvict = { evicted -> (evicted as TelemetryPipeline2).run { CompletableResultCode.ofAll(listOf(loggerProvider.shutdown(), tracerProvider.shutdown(), meterProvider.shutdown())).let { it.whenComplete(app.startup2.DispatchRunnable(10, it)) } } }
        lock = Any()
    }

    /**
     * Prefers the credential store's token and falls back to the signed-in session's access token;
     * for example, store token "" and session token "abc" give Authorization "Bearer abc", while
     * two blank tokens give an empty map and no header.
     */
    fun authHeaders(): Map<String, String> {
        var token = apiClient.credentialStore.snapshot().token
        val state = contextProvider.authSessionStore.stateView.value
        val sessionToken = (state as? SignedIn)?.session?.accessToken ?: ""
        if (token.isBlank()) {
            token = sessionToken
        }
        if (token.isBlank()) return emptyMap()
        return mapOf("Authorization" to "Bearer $token")
    }

    /**
     * A pipeline for [key]: its log records go in batches to the key's collector with the
     * client's auth headers at export time, under the app's resource attributes and the signed-in
     * user's id.
     */
    fun buildTelemetryPipeline(key: TelemetryPipelineKey): TelemetryPipeline2 {
        // Empty when not signed in; the value is fixed into the resource at build time, so a
        // pipeline keeps the user id it was created with until it is replaced.
        val userId = (contextProvider.authSessionStore.stateView.value as? SignedIn)?.session?.user?.id.orEmpty()
        val resourceAttributes = linkedMapOf(
            "service.name" to "alnevio-android",
            "service.version" to "2.0.1",
            "platform" to "android",
            "os_version" to Build.VERSION.RELEASE.orEmpty(),
            "process_session_id" to contextProvider.processSessionId,
            "device_id" to contextProvider.mobileDeviceRepository.getStoredDeviceId().orEmpty(),
            "user_id" to userId,
        )
        val resource = io.opentelemetry.sdk.resources.Resource.create(toAttributes(resourceAttributes))
        // Passing ::authHeaders as a function lets the token be read at each export rather than
        // frozen here; the callback carries no events.
        val exporter = sender.exporter(key.baseUrl, ::authHeaders, SendCallback(this, emptyList()))
        val loggerProvider = io.opentelemetry.sdk.logs.SdkLoggerProvider.builder()
            .setResource(resource)
            .addLogRecordProcessor(io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor.builder(exporter).build())
            .build()
        // The tracer and meter providers get only the resource, with no span processor or metric
        // reader attached.
        val tracerProvider = io.opentelemetry.sdk.trace.SdkTracerProvider.builder().setResource(resource).build()
        val meterProvider = io.opentelemetry.sdk.metrics.SdkMeterProvider.builder().setResource(resource).build()
        // joinPath normalises the slash, so a base of "host/" gives a logsEndpoint of
        // "host/v1/logs".
        return TelemetryPipeline2(
            logsEndpoint = joinPath(key.baseUrl, "v1/logs"),
            resourceAttributes = resourceAttributes,
            loggerProvider = loggerProvider,
            tracerProvider = tracerProvider,
            meterProvider = meterProvider,
            logger = loggerProvider.get("alnevio.android.analytics"),
            tracer = tracerProvider.get("alnevio.android.analytics"),
            meter = meterProvider.get("alnevio.android.analytics"),
        )
    }

    fun trackEvent(name: String, properties: LinkedHashMap<String, Any?>, timestampMs: Long) {
        check(privacyConsentGateway.allowsPrivacySensitiveNetwork())
        // Only the emitted event name gets the prefix: "login" becomes "qoderapp_login" and
        // "qoderapp_login" is left alone, while the checks below still match the raw name.
        val eventName = if (name.startsWith("qoderapp_")) name else "qoderapp_$name"
        val isDeviceObserved = name == "rc_online_device_observed"
        // Device-observed events drop user_id and region before any other filtering.
        var sanitized: Map<String, Any?> = if (isDeviceObserved) properties - "user_id" - "region" else properties
        // Because of else-if, a name that is in both sets gets only the login-flow removal of
        // every user attribute key.
        if (name in AuthEventNames.loginFlowEvents) {
            sanitized = sanitized - AuthEventNames.userAttributeKeys
        } else if (name in AuthEventNames.loginCompletionEvents) {
            sanitized = sanitized - "user.email"
        }

        // Metric events reuse a stable id from the properties, falling back to a random one
        val metricEventId: String? = if (name in AuthEventNames.sessionEvents) {
            // A supplied metric_event_id counts only when it is non-empty after trimming and at
            // most 512 characters, so "  " falls through to the per-event source id.
            sanitized["metric_event_id"]?.toString()?.trim()?.takeIf { it.isNotEmpty() && it.length <= 512 }
                ?: run {
                    val sourceId = when (name) {
                        "login_attempt_started", "login_attempt_finished" -> sanitized["attempt_id"]
                        "llm_request_started", "llm_request_finished" -> sanitized["llm_request_id"]
                        "app_runtime_abnormal_detected" -> sanitized["incident_id"]
                        "app_runtime_session_started" -> sanitized["runtime_session_id"]
                        else -> null
                    }
                    // The source id is prefixed with the event name: login_attempt_started with
                    // attempt_id "a1" gives "login_attempt_started:a1"; a missing or invalid id
                    // leaves null, so a random UUID is used.
                    sourceId?.toString()?.trim()?.takeIf { it.isNotEmpty() && it.length <= 512 }
                        ?.let { "$name:$it" }
                }
        } else {
            null
        }
        val resolvedEventId = metricEventId ?: UUID.randomUUID().toString()

        // Null values are dropped before serialization, and session events always carry the
        // resolved id, replacing any metric_event_id they came with.
        var withValues: Map<String, Any?> = sanitized.filterValues { it != null }
        if (name in AuthEventNames.sessionEvents) {
            withValues = withValues + ("metric_event_id" to resolvedEventId)
        }
        // Only a Boolean true enables audit, so a string "true" does not; channel and region then
        // move out of the JSON payload and go to the writer separately.
        val auditAttributes: Map<String, Any?> = if (withValues["audit_enabled"] == true) {
            withValues.filterKeys { it == "channel" || it == "region" }
        } else {
            emptyMap()
        }
        val payloadJson = jsonAdapter.toJson(withValues - auditAttributes.keys)

        val writer = EventPayloadBuilder(
            this, timestampMs, isDeviceObserved, name, properties, eventName, eventName,
            resolvedEventId, payloadJson, auditAttributes
        )
        // Reuses the pipeline while its key is unchanged; a replaced pipeline is handed to onEvict
        var evicted: Pair<*, *>? = null
        // The finally clause runs after the synchronized block exits, so an evicted pipeline is
        // shut down outside the lock even when the writer throws.
        val record = try {
            synchronized(pipelineCache.lock) {
                val key = pipelineCache.keyProvider.invoke()
                val cached = pipelineCache.cached as Pair<*, *>?
                val pipeline = if (cached != null && cached.first == key) {
                    cached.second
                } else {
                    val created = pipelineCache.factory.invoke(key)
                    pipelineCache.cached = Pair(key, created)
                    evicted = cached
                    created
                }
                // The writer runs under the lock with the current pipeline, and its result, which
                // may be null, becomes the record passed to listeners.
                writer.invoke(pipeline as TelemetryPipeline2)
            }
        } finally {
            evicted?.let { pipelineCache.onEvict.invoke(it.second) }
        }
        if (record != null) {
            for (listener in listeners as Iterable<QbotExportLogger>) {
                runCatching { listener.onEventRecorded(record) }
            }
        }
    }

    suspend fun sendBatch(events: List<TechnicalEvent>): SubmitResult {
        val standardProps = events.first()
        // Every event must share the first event's owner and environment, since a single header
        // set and endpoint serve the whole batch; a mismatch throws IllegalArgumentException.
        if (events.isNotEmpty() &&
            events.any { it.owner != standardProps.owner || it.environment != standardProps.environment }
        ) {
            throw IllegalArgumentException("Failed requirement.")
        }

        // A batch that fails the owner or endpoint checks returns REJECTED without any network
        // call.
        if (!areEventsSendable(this, events)) return SubmitResult.REJECTED

        val targetUserId = standardProps.owner
        val loginState = contextProvider.authSessionStore.stateView.value

        // Without an owner, no auth header is sent. With an owner, the signed-in user must have
        // that id and a non-blank token, so owner "u1" while "u2" is signed in returns RETRY.
        val headers: Map<String, String> = if (targetUserId == null) {
            emptyMap()
        } else {
            val signedInState = loginState as? SignedIn
            if (signedInState != null) {
                val session = signedInState.session
                val token = session.accessToken
                if (session.user.id == targetUserId && !token.isBlank()) {
                    mapOf("Authorization" to "Bearer $token")
                } else null
            } else null
        } ?: return SubmitResult.RETRY

        // The build info must have been initialized before the resource attributes are built
        BuildInfo.current
        // Unlike the pipeline resource, these attributes add app_version, build_number and channel
        // and leave out user_id; a null device_id is skipped by toAttributes.
        val deviceAttrs = mapOf(
            Pair("service.name", "alnevio-android"),
            Pair("service.version", "2.0.1"),
            Pair("platform", "android"),
            Pair("app_version", "2.0.1"),
            Pair("build_number", 76.toString()),
            Pair("channel", AppVariantHolder.variantName),
            Pair("os_version", Build.VERSION.RELEASE.orEmpty()),
            Pair("process_session_id", contextProvider.processSessionId),
            Pair("device_id", contextProvider.mobileDeviceRepository.getStoredDeviceId())
        )
        val attrs = toAttributes(deviceAttrs)
        val contentOf = ActionLambda(20, this)
        // Batches of more than 64 events throw IllegalArgumentException here, before any record is
        // built.
        require(events.size in 1..64)

        // ListLogExporter is added directly rather than behind a batch processor, so each emit()
        // appends at once and the list is complete when the loop ends.
        val logRecords = ArrayList<Any>(events.size)
        val exporter = ListLogExporter(logRecords)

        // A new provider per batch keeps these records apart from the cached pipelines; the
        // finally clause shuts it down even if building a record throws.
        val provider = io.opentelemetry.sdk.logs.SdkLoggerProvider.builder()
            .setResource(io.opentelemetry.sdk.resources.Resource.create(attrs))
            .addLogRecordProcessor(exporter)
            .build()

        try {
            val logger = provider.loggerBuilder("alnevio.android.technical").build()

            for (event in events) {
                val rawName = event.name
                val eventId = event.id
                val ms = event.occurredAtMs
                // Here every name is prefixed unconditionally: "x" becomes "qoderapp_x".
                val fullName = "qoderapp_" + rawName
                val payload = contentOf.invoke(event) as String

                val recordBuilder = logger.logRecordBuilder()
                    .setTimestamp(ms, TimeUnit.MILLISECONDS)
                    .setObservedTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                    .setSeverity(Severity.INFO)
                    .setEventName(fullName)
                    .setBody(payload)

                val mutableAttrs = Attributes.builder()
                mutableAttrs.put("event.name", fullName)
                mutableAttrs.put(AttributeKey.longKey("event.timestamp"), ms)
                mutableAttrs.put("event_id", eventId)
                mutableAttrs.put("event_name", fullName)
                mutableAttrs.put("eventName", fullName)
                mutableAttrs.put(AttributeKey.longKey("event_ts"), ms)
                mutableAttrs.put("schema_version", "1.0")
                mutableAttrs.put("telemetry_kind", "technical")
                mutableAttrs.put("sampling_scope", "process")
                mutableAttrs.put(AttributeKey.doubleKey("sample_rate"), event.sampleRate)
                mutableAttrs.put("sampling_config_version", "1")
                mutableAttrs.put("qoderapp.log.type", "active_event")
                mutableAttrs.put("qoderapp.log.schema_version", "1.0")
                mutableAttrs.put("qoderapp.event.type", fullName)
                mutableAttrs.put("qoderapp.event.id", eventId)
                mutableAttrs.put("qoderapp.event.content", payload)
                mutableAttrs.put("qoderapp.event.schema_version", "1.0")
                mutableAttrs.put("qoderapp.event.source", "alnevio.android.app")

                // Each event attribute goes through toAttributes, so null values are dropped and
                // numbers, booleans and other values are typed as that method maps them.
                for ((k, v) in event.attributes) {
                    mutableAttrs.putAll(toAttributes(mapOf(k to v)))
                }

                recordBuilder
                    .setAllAttributes(mutableAttrs.build())
                    .emit()
            }
        } finally {
            provider.shutdown()
        }

        // The measured duration covers only the send call, not record building.
        val startTime = System.nanoTime()
        val callback = SendCallback(this, events)
        val result = sender.send(standardProps.environment, headers, logRecords, callback) as SubmitResult

        // success is true only for ACCEPTED; this path reports no error message and no event
        // names.
        dispatchSnapshot(
            TelemetryLogBatchSnapshot(
                timestampMs = System.currentTimeMillis(),
                endpoint = standardProps.environment + "/v1/logs",
                itemCount = events.size,
                success = result == SubmitResult.ACCEPTED,
                durationMs = (System.nanoTime() - startTime) / 1_000_000,
                errorMessage = null,
                eventNames = emptySet()
            )
        )
        return result
    }

    /**
     * One listener throwing does not stop the others or fail the caller.
     */
    fun dispatchSnapshot(snapshot: TelemetryLogBatchSnapshot) {
        for (listener in listeners as Iterable<QbotExportLogger>) {
            runCatching { listener.logExportFinished(snapshot) }
        }
    }

    companion object {
        /**
         * Null values are skipped, Int is widened to a long and Float to a double key, and any
         * other non-null value is stored as its toString(); for example, "n" to 3 gives long 3,
         * and "f" to 1.5f gives double 1.5.
         */
        fun toAttributes(attributes: Map<String, Any?>): Attributes {
            val builder = Attributes.builder()
            for ((key, value) in attributes) {
                when (value) {
                    null -> {}
                    is Boolean -> builder.put(AttributeKey.booleanKey(key), value)
                    is Int -> builder.put(AttributeKey.longKey(key), value.toLong())
                    is Long -> builder.put(AttributeKey.longKey(key), value)
                    is Float -> builder.put(AttributeKey.doubleKey(key), value.toDouble())
                    is Double -> builder.put(AttributeKey.doubleKey(key), value)
                    else -> builder.put(AttributeKey.stringKey(key), value.toString())
                }
            }
            return builder.build()
        }

        fun joinPath(base: String, path: String): String {
            // Strips every trailing slash from base and every leading slash from path: "a//" and
            // "/v1/logs" give "a/v1/logs".
            return base.trimEnd('/') + "/" + path.trimStart('/')
        }

        /**
         * An empty list passes after the consent check. Each event's environment must equal the
         * configured OTel base URL. An event with an owner also needs that owner to be the
         * signed-in user, so not being signed in fails it, while return@forEach only moves on to
         * the next event.
         */
        fun areEventsSendable(client: OtlpTelemetryClient, events: List<TechnicalEvent>): Boolean {
            check(client.privacyConsentGateway.allowsPrivacySensitiveNetwork())
            if (events.isEmpty()) return true

            events.forEach { event ->
                val baseUrl = event.environment
                if (baseUrl == EndpointConfig.getOtelBaseUrl()) {
                    val targetUserId = event.owner
                    if (targetUserId == null) return@forEach

                    val value = client.contextProvider.authSessionStore.stateView.value
                    val returnTarget = if (value is SignedIn) {
                        value.session.user?.id
                    } else {
                        null
                    }
                    if (targetUserId != returnTarget) return false
                } else {
                    return false
                }
            }
            return true
        }
    }
}
