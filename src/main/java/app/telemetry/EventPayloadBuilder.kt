/*
 * Builds and emits one OpenTelemetry log record for a tracked event, as a function applied to a
 * pipeline, and returns a snapshot of what it emitted, or null when the event is dropped. It reads
 * user fields from the current auth state and derives a network type from the Android connectivity
 * service. Region-carrying and "qbot_" events pass only if the user id in resourceAttributes
 * matches the signed-in user. Login-related attributes are then stripped and fixed event schema
 * attributes are added before the record goes out through the pipeline's logger.
 */
package app.telemetry

import app.auth3.SignedIn
import android.net.ConnectivityManager
import io.opentelemetry.api.logs.Severity
import java.util.concurrent.TimeUnit

class EventPayloadBuilder(
    private val session: OtlpTelemetryClient,
    private val timestampMillis: Long,
    private val includesRegion: Boolean,
    private val rawEventName: String,
    private val resourceAttributes: LinkedHashMap<String, Any?>,
    private val brandedEventName: String,
    private val eventType: String,
    private val eventId: String,
    private val content: String?,
    private val extraProperties: Map<String, Any?>,
) : (TelemetryPipeline2) -> TelemetryLogRecordSnapshot? {
    override fun invoke(pipeline: TelemetryPipeline2): TelemetryLogRecordSnapshot? {
        val attrs = pipeline.resourceAttributes

        // user context
        val authSession = session.contextProvider.authSessionStore.stateView.value
        val signedInState = authSession as? SignedIn
        val sessionValue = signedInState?.session
        val user = sessionValue?.user
        val email = user?.email ?: ""
        // The auth type follows whether a session exists, not whether it has a user, so a session
        // without a user still reports "oauth" with an empty email and user id.
        val authType = if (sessionValue == null) "anonymous" else "oauth"
        val userId = user?.id ?: ""

        // network_type
        val context = session.contextProvider.context
        // Stays "offline" when there is no connectivity service, no active network or no
        // capabilities, and also when none of the three checked transports match.
        var networkType = "offline"
        val connectivityManager =
            context.getSystemService("connectivity") as? ConnectivityManager
        val network = connectivityManager?.activeNetwork
        if (network != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                // The checks run in order, so a network reporting several transports gets the
                // label of the first one that matches.
                if (networkCapabilities.hasTransport(1)) {
                    networkType = "wifi"
                } else if (networkCapabilities.hasTransport(0)) {
                    networkType = "cellular"
                } else if (networkCapabilities.hasTransport(3)) {
                    networkType = "wifi"
                }
            }
        }

        // is_internal_user
        val staffId = user?.staffId
        // Both a null and a whitespace-only staffId count as not internal.
        val isInternalUser = !(staffId == null || staffId.isBlank())

        // build user fields
        val userFields = mapOf(
            Pair("user.email", email),
            Pair("auth_type", authType),
            Pair("experiments.ids", ""),
            Pair("user_id", userId),
            Pair("network_type", networkType),
            Pair("is_internal_user", isInternalUser),
            Pair("timestamp", timestampMillis),
        )

        // region
        var payload2: Map<String, Any?> = userFields
        // Drops the event without emitting when the captured user_id is missing, blank or
        // different. For example, a captured "u1" with signed-in user "u2" returns null, and an
        // anonymous user (user_id "") never matches a non-blank captured id.
        if (includesRegion || rawEventName.startsWith("qbot_")) {
            val authUserId = resourceAttributes["user_id"] as? String
            if (authUserId == null || authUserId.isBlank() || authUserId != payload2["user_id"]) return null
        }
        if (includesRegion) {
            payload2 =
                payload2 + Pair("region", resourceAttributes["region"])
        }
        // Content must be non-null from here on. A null throws after the user-id check but before
        // anything is emitted.
        content!!

        // properties sanitization
        var props = payload2 + extraProperties
        // Login-flow events lose every user attribute key, while login-completion events lose only
        // the email.
        if (rawEventName in AuthEventNames.loginFlowEvents) {
            props = props - AuthEventNames.userAttributeKeys
        } else if (rawEventName in AuthEventNames.loginCompletionEvents) {
            props = props - "user.email"
        }

        // The fixed schema attributes are added last, so they override any same-named keys from
        // extraProperties.
        props =
            props +
                mapOf(
                    Pair("device_id", attrs["device_id"] as? String ?: ""),
                    Pair("event.name", brandedEventName),
                    Pair("event.timestamp", timestampMillis),
                    Pair("qoderapp.log.type", "active_event"),
                    Pair("qoderapp.log.schema_version", "1.0"),
                    Pair("qoderapp.event.type", eventType),
                    Pair("qoderapp.event.id", eventId),
                    Pair("qoderapp.event.content", content),
                    Pair("qoderapp.event.schema_version", "1.0"),
                    Pair("qoderapp.event.source", "acme.android.app"),
                    Pair("schema_version", "1.0"),
                    Pair("event_name", brandedEventName),
                    Pair("eventName", brandedEventName),
                    Pair("event_id", eventId),
                    Pair("event_ts", timestampMillis),
                )
        // The record's timestamp is the event time, and its observed timestamp is the moment of
        // emission.
        pipeline.logger.logRecordBuilder()
            .setTimestamp(timestampMillis, TimeUnit.MILLISECONDS)
            .setObservedTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            .setSeverity(Severity.INFO)
            .setEventName(eventType)
            .setBody(content)
            .setAllAttributes(OtlpTelemetryClient.toAttributes(props))
            .emit()
        return TelemetryLogRecordSnapshot(
            timestampMs = timestampMillis,
            endpoint = pipeline.logsEndpoint,
            eventName = eventType,
            eventType = eventType,
            eventId = eventId,
            body = content,
            attributes = LinkedHashMap(props.mapValues { it.value.toString() }),
            resourceAttributes = attrs,
            hasAuthorization = session.authHeaders().containsKey("Authorization"),
        )
    }
}
