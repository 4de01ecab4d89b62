/*
 * Opens the system event SSE stream for the current session and passes each message to
 * handleSseMessage with the given retry counter and backoff timer. It derives a Bearer route token
 * and the stream URL, builds the headers, logs the attempt, then collects the read client's flow
 * until it ends or throws. A missing session, a missing token or an unparseable base URL raises an
 * exception.
 */
package app.notification

import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.feedback.BackoffTimer
import kotlin.jvm.internal.Ref
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal suspend fun streamSystemEvents(
    manager: NotificationStreamManager,
    retryCounter: Ref.IntRef,
    backoff: BackoffTimer,
) {
    with(manager) {
        // Without a session this fails fast with IllegalStateException.
        val session = notificationStreamRepository.sessionStore.currentSession()
            ?: error("Cannot stream notifications without an active session")
        val userId = session.user.id.trim()
        // The session token wins; the configured route token is only a fallback.
        val routeToken = session.accessToken.trim().ifBlank {
            if (EndpointConfig.routeToken().isBlank()) {
                error("No route token available")
            }
            EndpointConfig.routeToken().trim()
        }.let { token ->
            if (token.startsWith("Bearer ", ignoreCase = true)) {
                // A token that already has the prefix, in any letter case, is kept as is;
                // otherwise "abc" becomes "Bearer abc".
                token
            } else {
                "Bearer $token"
            }
        }
        val baseUrl = EndpointConfig.apiBaseUrl.trim()
        // Path segments are appended after the base URL's own path, so a base URL with a path
        // prefix keeps that prefix; an unparseable base URL throws IllegalArgumentException.
        val requestUrl = baseUrl
            .toHttpUrlOrNull()
            ?.newBuilder()
            ?.apply {
                "/api/v1/remote/system-events/stream"
                    .trimStart('/')
                    .split('/')
                    .filter { !it.isBlank() }
                    .forEach(::addPathSegment)
            }?.build()
            ?.toString()
            ?: throw IllegalArgumentException("Invalid base URL: $baseUrl")
        // Both auth headers carry the same Bearer value, and the device id header is added only
        // when that preference is stored.
        val headers = buildMap {
            put("Accept", "text/event-stream")
            put("Authorization", routeToken)
            put("X-GwRoute-Token", routeToken)
            put("X-Gw-User-Id", userId)
            notificationStreamRepository.encryptedPrefs.getString("mobile_device_id")
                ?.let { put("X-Alnevio-Mobile-Device-Id", it) }
        }
        AppLogger.network(
            tag = "Acme.Network",
            message = "Opening global notification SSE stream user_id_present=${!userId.isBlank()}",
        )
        notificationStreamRepository.diagnosticLogger.log(
            category = LogCategory.PUSH,
            message = "sse_connecting stream={} user_id_present={} url={}",
            "system",
            !userId.isBlank(),
            requestUrl.describe(),
        )
        // Messages are handled one at a time, in the order the flow emits them.
        notificationStreamRepository.readClient.sseFlow(
            repository = notificationStreamRepository,
            userId = userId,
            baseUrl = baseUrl,
            session = session,
            url = requestUrl,
            headers = headers,
        ).collect {
            handleSseMessage(
                message = it,
                streamName = "system",
                retryCounter = retryCounter,
                backoff = backoff,
            )
        }
    }
}
