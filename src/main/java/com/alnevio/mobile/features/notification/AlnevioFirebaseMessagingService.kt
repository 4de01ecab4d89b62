/*
 * Takes Firebase pushes and token refreshes. onMessageReceived copies the message data, merges in
 * sanitized values when jumplink or bizId is present, and hands the map to parseFromBotPayload.
 * That method either builds a bot notification with a MobilePushConfig or passes the map to
 * parseFromSessionPayload. A Notification2 that comes back is dispatched through
 * NotificationDispatchJob while the receiving thread waits, and a null result is only logged.
 * onNewToken starts FcmTokenRefreshRegistration on serviceScope, and onTokenRegistrationFinished
 * records the end of that registration in the fcm stream.
 */
package com.alnevio.mobile.features.notification

import android.app.NotificationManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.auth3.JsonParamSanitizer
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.model.MobilePushConfig
import app.model.Notification2
import app.notification.NotificationChannelSetup
import app.notification.FcmTokenRefreshRegistration
import app.notification.NotificationDispatchJob
import app.startup2.ServiceInjector
import app.notification.PushNotificationDispatcher
import app.session2.PushTokenRegistrar
import app.feedback.FetchPolicy
import app.support.AppUtils
import com.squareup.moshi.Moshi

/**
 * Receives Firebase messages and push token updates.
 */
@AndroidEntryPoint
class AlnevioFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    internal lateinit var notificationDispatcher: PushNotificationDispatcher

    @Inject
    internal lateinit var notificationChannelManager: NotificationChannelSetup

    @Inject
    internal lateinit var pushTokenStore: PushTokenRegistrar

    @Inject
    lateinit var authSessionStore: AuthSessionManager

    @Inject
    lateinit var notificationSettings: Moshi

    /**
     * Log sink for the fcm stream: messages dropped for having neither data nor a notification,
     * and finished token registrations, are written here.
     */
    @Inject
    lateinit var sseLogWriter: FetchPolicy

    @Inject
    internal lateinit var diagnosticLogger: DiagnosticLogger

    override fun onCreate() {
        // Sets the @Inject fields from the app's graph before the service handles anything.
        ServiceInjector.inject(this)
        super.onCreate()
    }

    /**
     * The SupervisorJob keeps one failed token registration from cancelling the scope or other
     * launches on it.
     */
    private val serviceScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )

    private val notificationManager by lazy { getSystemService(NotificationManager::class.java) }

    override fun onMessageReceived(message: RemoteMessage) {
        // Log all extras keys for debugging
        AppLogger.logApp("FCM message received data_key_count=${message.data.size} notification_present=${message.notification != null}")
        diagnosticLogger.log(
            LogCategory.PUSH,
            "push_message_received data_keys={} notification_present={}",
            message.data.keys.sorted().joinToString(","),
            (message.notification?.title?.isNotBlank() == true || message.notification?.body?.isNotBlank() == true),
        )

        // A mutable copy, so sanitized bot values and the title and subtitle fallbacks are written
        // without touching message.data.
        val data = message.data.toMutableMap()

        // Merge the sanitized bot keys into the data
        val sanitizeMap = data
        // Values are written back only for bot payloads, so a session payload keeps its raw
        // values; parseFromBotPayload sanitizes the map again on its own.
        val parsed = JsonParamSanitizer.sanitize(sanitizeMap) as Map<String, String>
        if (parsed.containsKey("jumplink") || parsed.containsKey("bizId")) {
            for ((k, v) in parsed) {
                data[k] = v
            }
            // Fall back to the notification's title/body
            if (data["title"].isNullOrBlank()) message.notification?.title?.let { data["title"] = it }
            if (data["subtitle"].isNullOrBlank()) message.notification?.body?.let { data["subtitle"] = it }
        }

        val rawNotification = message.notification
        // A notification-only message passes this check, but with no session_id it parses to null
        // and, with empty data, ends with no dispatch and no warning.
        if (data.isEmpty() && rawNotification == null) {
            AppLogger.logApp("FCM received message with no data and no notification, ignoring")
            sseLogWriter.log("fcm", "[IGNORED] messageId=${message.messageId} reason=no_data_and_no_notification\n")
            return
        }

        // Ensure notification channel exists
        notificationChannelManager.createNotificationChannels()

        // Parse strongly-typed FCM data payload.
        var notification: Notification2? = null

        val finalMessageId = message.messageId
        val now = Instant.now()
        notification = parseFromBotPayload(data, finalMessageId, now)

        // Legacy notification_type payloads are ignored.
        if (notification == null && data.containsKey("notification_type")) {
            // Only logged; the data is still non-empty, so the parse failure warning below is
            // written as well.
            AppLogger.info("Alnevio.Notification", "FCM ignoring legacy notification_type: ${data["notification_type"]}", null)
        }

        if (notification != null) {
            // runBlocking holds the calling thread until the dispatch job finishes on the IO
            // dispatcher, so the notification is handled before this method returns.
            runBlocking(Dispatchers.IO, NotificationDispatchJob(this, notification))
        } else if (data.isNotEmpty()) {
            val failureMessage = "FCM failed to parse message data: ${data.keys}"
            AppLogger.warn("Alnevio.Notification", failureMessage, null)
        }
    }

    override fun onNewToken(token: String) {
        AppLogger.debug("Alnevio.Network", "FCM token refreshed token_present=${token.isNotBlank()}", null)
        // The raw token goes to the diagnostic logger, while the AppLogger line records only
        // token_present.
        diagnosticLogger.logPushToken(
            eventName = "refresh",
            deviceToken = token,
            result = "received",
            detail = null,
        )
        // Register new token with backend and store it
        serviceScope.launch(block = FcmTokenRefreshRegistration(this, token))
    }

    /**
     * A refreshed token's registration ended, sent or deferred to the next sign-in sync: the end is
     * written to the fcm stream beside the messages this service received. No file shows more of it.
     */
    internal fun onTokenRegistrationFinished() {
        sseLogWriter.log("fcm", "[TOKEN] registration finished\n")
    }

    /**
     * The event id falls back from event_id to the message id to fcm_ plus epoch millis, each
     * trimmed and skipped when empty: a blank event_id with message id m1 gives m1, and neither at
     * 1000 ms after the epoch gives fcm_1000. Returns null when forScheme rejects the trimmed
     * values.
     */
    private fun parseFromBotPayload(data: MutableMap<String, String>, messageId: String?, now: Instant): Notification2? {
        // jumplink/bizId mark bot payloads
        val sanitizedData = JsonParamSanitizer.sanitize(data) as Map<String, String>

        if (!sanitizedData.containsKey("jumplink") && !sanitizedData.containsKey("bizId")) {
            // Other payloads are parsed as session notifications
            return parseFromSessionPayload(data, messageId, now)
        }

        val eventId = sanitizedData["event_id"]?.trim()?.takeIf { it.isNotEmpty() }
            ?: messageId?.trim()?.takeIf { it.isNotEmpty() }
            ?: "fcm_${now.toEpochMilli()}"

        EndpointConfig.checkInitialized()

        // An absent key becomes an empty string, so a payload with only bizId still builds a
        // config with an empty jumpLink.
        val rawJumplink = sanitizedData["jumplink"].orEmpty()
        val rawBizId = sanitizedData["bizId"].orEmpty()

        val payload = MobilePushConfig(
            jumpLink = rawJumplink.sanitizeParam(),
            bizId = rawBizId.sanitizeParam(),
        ).forScheme("alnevio-mobile")
        val title = sanitizedData["title"].orEmpty()
        if (payload == null) {
            AppLogger.info("Alnevio.Notification", "mobile_push event=rejected", null)
            return null
        }

        AppLogger.info("Alnevio.Notification", "mobile_push event=parsed target_type=bot", null)
        val subtitle = sanitizedData["subtitle"].orEmpty()
        val userId = AppUtils.trimToNull(sanitizedData["user_id"])
        val sourceEventId = sanitizedData["event_id"]?.trim()?.takeIf { it.isNotEmpty() }
        // Unlike the session parser, collapse_key is not trimmed here and has no camelCase
        // fallback; a blank value falls back to eventId.
        val collapseKey = sanitizedData["collapse_key"]?.takeIf { it.isNotBlank() } ?: eventId
        val icon = sanitizedData["icon"]?.trim()?.takeIf { it.isNotEmpty() }

        // Bot notifications always carry an empty sessionId and titleKey and the fixed click
        // action qbot; sourceEventId is only the sender's event_id, never the message id fallback.
        val notification = Notification2(
            eventId = eventId,
            sessionId = "",
            occurredAt = now,
            title = title,
            titleKey = "",
            body = subtitle,
            clickAction = "qbot",
            userId = userId,
            sourceEventId = sourceEventId,
            notificationEventId = eventId,
            collapseKey = collapseKey,
            mobilePushConfig = payload,
            iconUrl = icon,
        )
        return notification
    }

    // Session notifications need a session_id and a title or title_key
    private fun parseFromSessionPayload(data: MutableMap<String, String>, messageId: String?, now: Instant): Notification2? {
        val title = data["title"] ?: ""
        val titleKey = data["title_key"] ?: ""
        // session_id is used as given, without trimming; a missing or blank value returns null
        // before the title check.
        val sessionId = data["session_id"]?.takeUnless { it.isBlank() } ?: return null
        if (title.isBlank() && titleKey.isBlank()) {
            return null
        }

        val eventId = data["event_id"]?.trim()?.takeUnless { it.isBlank() }
            ?: messageId?.trim()?.takeUnless { it.isBlank() }
            ?: "fcm_${now.toEpochMilli()}"
        val sessionTitle = data["session_title"] ?: ""
        val body = data["body"] ?: ""
        val clickAction = data["click_action"] ?: ""
        val userId = AppUtils.trimToNull(data["user_id"])
        val originEventId = data["event_id"]?.trim()?.takeIf { it.isNotEmpty() }
            ?: data["eventId"]?.trim()?.takeIf { it.isNotEmpty() }
        val collapseKey = data["collapse_key"]?.trim()?.takeIf { it.isNotEmpty() }
            ?: data["collapseKey"]?.trim()?.takeIf { it.isNotEmpty() }
            ?: eventId
        var sessionPurpose = data["session_purpose"] ?: ""
        // A blank snake_case value yields to the camelCase key; with neither present the field is
        // the empty string, never null.
        if (sessionPurpose.isBlank()) {
            sessionPurpose = data["sessionPurpose"] ?: ""
        }
        var executionType = data["execution_type"] ?: ""
        if (executionType.isBlank()) {
            executionType = data["executionType"] ?: ""
        }

        return Notification2(
            eventId = eventId,
            sessionId = sessionId,
            occurredAt = now,
            title = title,
            sessionTitle = sessionTitle,
            titleKey = titleKey,
            body = body,
            clickAction = clickAction,
            userId = userId,
            sourceEventId = originEventId,
            notificationEventId = eventId,
            collapseKey = collapseKey,
            sessionPurpose = sessionPurpose,
            executionType = executionType,
        )
    }

    // Trims surrounding whitespace
    private fun String.sanitizeParam(): String = this.trim()
}
