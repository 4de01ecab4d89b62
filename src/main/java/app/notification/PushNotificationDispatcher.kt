/*
 * Decides how each incoming event reaches the user: it is dropped, handed to the realtime voice
 * notice store, queued as an in-app banner, or posted as an Android system notification. dispatch
 * is the single entry point. It filters out non-notification events and disallowed mobile pushes,
 * runs the account gate and the active-conversation check through resolveSessionState, then picks
 * a NotificationMode from the banner host, the navigation state and the tracked conversation id. A
 * tray post happens only inside authSessionStore.runIfSessionValid with the lease the gate
 * returned. showNotification and showUnreadNotification share one channel and one tag and
 * request-code scheme, and the init block withdraws that channel's notifications whenever mobile
 * access leaves Allowed.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.common.evaluateNotificationGate
import app.common.resolveSessionState
import app.diagnostics.DiagnosticLogger
import app.diagnostics.AppLocalization
import app.diagnostics.LogCategory
import app.diagnostics.AppLogger
import app.model.EnvironmentCreated
import app.model.EnvironmentUpdated
import app.model.LocalAutomationResult
import app.model.Notification2
import app.model.RemoteDeviceChanged
import app.model.RemoteDeviceSettingsChanged
import app.model.NamedDescriptor
import app.model.SessionCreatedEvent
import app.model.SessionUpdatedEvent
import app.model.TaskActivity
import app.navigation.NavigationState
import app.artifact.MobileAccessController
import app.feedback.FetchPolicy
import app.telemetry.AnalyticsReporter
import app.settings.trimToNull
import app.ui.qbot.collapseWhitespace
import app.ui.qbot.enqueueNotification
import app.notification.toNormalizedNotification
import app.telemetry.AnalyticsTracker
import app.voice4.RealtimeVoiceSystemNoticeStore as RealtimeVoiceSystemNoticeCenter
import app.voice4.ExecutionType
import app.voice4.SystemNotice
import app.voice4.SessionEventType as SystemNoticeKind
import com.alnevio.mobile.R
import app.auth3.AuthSessionManager
import app.auth3.UnknownAuthState
import kotlinx.coroutines.flow.first
import app.auth3.UserTimestamp
import app.navigation.state
import app.auth3.EndpointConfig
import app.core.MainEntryIntentFactory
import app.artifact.MobileAccessState as MobileClientState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/**
 * Keeps no mutable state of its own besides the two coroutine scopes started in init. Foreground,
 * navigation and active-session facts are read live from inAppBannerCoordinator, navigation and
 * activeConversationTracker on each call, so decisions reflect the moment of dispatch.
 */
internal class PushNotificationDispatcher(
    private val context: Context,
    internal val activeConversationTracker: NotificationState,
    private val sseLogWriter: FetchPolicy,
    internal val telemetry: AnalyticsReporter,
    private val languageManager: AppLocalization,
    internal val diagnosticLogger: DiagnosticLogger,
    private val mainEntryIntentFactory: MainEntryIntentFactory,
    internal val authSessionStore: AuthSessionManager,
    internal val inAppBannerCoordinator: PendingEventQueue,
    private val realtimeVoiceSystemNoticeCenter: RealtimeVoiceSystemNoticeCenter,
    private val navigation: NavigationState,
    private val mobilePolicy: MobileAccessController,
) {
    /**
     * Shared by the withdrawal loop in init and by both posting methods, so cancel and notify act
     * on the same tag and id space.
     */
    internal val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The app as the push service sees it: in the foreground while the in-app banner host (the home screen) is resumed. */
    internal val appState = AppForegroundState(inAppBannerCoordinator)

    /** The session the user has open, for which the push service shows no local unread notification. */
    internal val sessionTracker = ActiveSessionTracker(activeConversationTracker)

    /**
     * Runs for the whole lifetime of this object. Whenever the client policy leaves the Allowed
     * state, every notification already posted on "alnevio_push_channel" is withdrawn, so nothing
     * stays visible once pushes are no longer permitted.
     */
    init {
        // Each collector gets its own scope with a SupervisorJob, so a failure in one cannot
        // cancel the other. Main.immediate starts collection without a re-dispatch when
        // construction already runs on the main thread.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch { PushStateCollector(this@PushNotificationDispatcher)(this) }
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            mobilePolicy.mobileAccessState.collect { state ->
                if (state !is MobileClientState.Allowed) {
                    // Each notification is cancelled by both tag and id because posts carry a
                    // session or bizId tag. Calling cancel(id) alone would only match untagged
                    // entries.
                    notificationManager.activeNotifications
                        .filter { it.notification.channelId == "alnevio_push_channel" }
                        .forEach { notification ->
                            notificationManager.cancel(
                                notification.tag,
                                notification.id,
                            )
                        }
                }
            }
        }
    }

    /**
     * The session the user opened has its posted notifications (tagged with the session id) withdrawn.
     */
    internal suspend fun onActiveConversationChanged(sessionId: String?) {
        // A null id means no session is open, so nothing is emitted.
        if (sessionId != null) app.bridge.CallbackRouter(14, this).emit(sessionId)
    }

    /** The signed-in user's id now, null while signed out or not yet known (TimedRegistration kind 0). */
    suspend fun currentSignInState(): String? = authSessionStore.getSessionSnapshot()?.userId

    /** The user's id once the stored session has been read, null when signed out. */
    suspend fun awaitSignInState(): String? {
        // Suspends until the auth state leaves UnknownAuthState, so a push arriving during cold
        // start is not judged before the stored session has been read. Only the first settled
        // state is awaited, and the user id is then read from a fresh snapshot.
        authSessionStore.stateView.first { it !is UnknownAuthState }
        return authSessionStore.getSessionSnapshot()?.userId
    }

    /** The sign-in state was not known in time: the push is judged as signed out. */
    fun onSignInTimeout() {
        // Only logs the timeout. The caller decides what happens to the push.
        diagnosticLogger.warn(LogCategory.PUSH, "notification_auth_gate result={} reason={}", "suppress", "sign_in_timeout")
    }

    /**
     * Any NamedDescriptor that is not a Notification2 is only logged. The order of checks matters.
     * Target and policy checks run before the suspending auth gate. The mobile policy is checked
     * again after the gate, because it can change while the gate suspends, and once more inside
     * runIfSessionValid right before posting.
     */
    suspend fun dispatch(event: NamedDescriptor) {
        if (event !is Notification2) {
            diagnosticLogger.info(
                LogCategory.PUSH,
                "dispatch_skipped event_type={} reason={}",
                event::class.simpleName,
                "data_event",
            )
            // Flushed even on a skip, so the skip entry is written out although nothing is shown.
            sseLogWriter.flush()
            return
        }
        val notificationEvent = event
        val mobilePush = notificationEvent.mobilePushConfig
        // A mobile push while this policy disallows it is dropped here with no log entry.
        if (mobilePush != null && !mobilePolicy.isQbotAllowed()) {
            return
        }
        if (mobilePush != null) {
            EndpointConfig.ensureInitialized()
            // A mobile push without a "alnevio-mobile" target has nowhere to navigate, so it is
            // dropped here instead of falling back to the home link that showNotification would
            // otherwise use.
            if (mobilePush.forScheme("alnevio-mobile") == null) {
                AppLogger.delegate.log(
                    tag = "Alnevio.Notification",
                    message = "mobile_push event=suppressed reason=invalid_target",
                    throwable = null,
                )
                return
            }
        }
        // Starts as not signed in and without a lease. If resolveSessionState never runs the first
        // lambda, displayLease stays null and the tray path below ends as not committed.
        var authGate = NotificationAccountGate<UserTimestamp>(decision = SignInState.NOT_SIGNED_IN, displayLease = null)
        val normalized = notificationEvent.toNormalizedNotification()
        val viewState = resolveSessionState(
            {
                // The whole gate is stored in the outer var, not only its decision, because the
                // lease is needed later for runIfSessionValid.
                authGate = this.authGate(notificationEvent.userId, "sse", notificationEvent)
                authGate.decision
            },
            { isActiveConversation(notificationEvent.sessionId) },
            { decision: SignInState -> decision == SignInState.ALLOW },
        )

        // Any view state other than SHOW ends dispatch here, and this method writes no log for it.
        if (viewState != ViewState.SHOW) return

        // Re-check mobile policy for mobile push
        if (mobilePush != null && !mobilePolicy.isQbotAllowed()) return

        // Events from internal voice sessions never become a banner or a notification.
        if (AnalyticsTracker.isInternalVoiceSession(notificationEvent.sessionPurpose)) {
            diagnosticLogger.info(
                LogCategory.PUSH,
                "dispatch_skipped event_type={} reason={}",
                event::class.simpleName,
                "internal_voice_session",
            )
            return
        }

        // Non-mobile events are offered to the realtime voice store first. If the store accepts,
        // its notice replaces every other presentation.
        val realtimeVoiceAccepted = postRealtimeVoiceSystemNotice(notificationEvent)
        if (realtimeVoiceAccepted) return

        val bannerReady = inAppBannerCoordinator.isHostActive
        val activeConversationId = activeConversationTracker.activeId.value as String?
        val navState = navigation.state.value
        // Evaluated on the main thread before the presentation is decided
        val sessionIsLoaded =
            if (normalized.titleKey == "task_completed" && normalized.clickAction == "session") {
                // Runs on Main.immediate so that the navigation and tracker reads inside
                // isActiveConversation happen on the main thread. When dispatch already runs
                // there, the block executes without a thread hop.
                withContext(Dispatchers.Main.immediate) {
                    isActiveConversation(normalized.sessionId)
                }
            } else {
                false
            }
        // Worked example: a non-mobile task_completed event for session s2 with clickAction
        // session, banner host active and tracked id " s2 ". The trimmed id equals s2, so the
        // result is SUPPRESS. With tracked id s1 the third branch applies instead, giving
        // IN_APP_BANNER unless s2 is loaded on screen.
        val deliveryMode = when {
            normalized.mobilePush != null -> {
                // The route is compared without its query string, so a qbot-conversation route
                // followed by "?" and arguments still counts as visible.
                val conversationVisible = navState.isConversationLayerOnTop &&
                    navState.visible?.route?.substringBefore('?') == "qbot-conversation"
                // A blank bizId argument is treated as absent. An absent one suppresses every
                // mobile push while that conversation layer is on top.
                val activeBizId = navState.visible?.arguments?.get("bizId")
                    ?.ifBlank { null }
                when {
                    // Without an active banner host, a mobile push always goes to the system tray,
                    // even when a conversation is visible.
                    !bannerReady -> NotificationMode.SYSTEM_NOTIFICATION
                    conversationVisible && (activeBizId == null || activeBizId == normalized.mobilePush?.bizId) ->
                        NotificationMode.SUPPRESS

                    else -> NotificationMode.IN_APP_BANNER
                }
            }

            // A blank session id cannot be matched to any screen, so it always goes to the tray.
            normalized.sessionId.isBlank() -> NotificationMode.SYSTEM_NOTIFICATION
            bannerReady && activeConversationId?.trim() == normalized.sessionId -> NotificationMode.SUPPRESS
            // Only task_completed events with the session click action get the banner here. Other
            // kinds in the foreground fall through to the else branch and become system
            // notifications.
            bannerReady &&
                normalized.titleKey == "task_completed" &&
                normalized.clickAction == "session" ->
                if (sessionIsLoaded) {
                    NotificationMode.SUPPRESS
                } else {
                    NotificationMode.IN_APP_BANNER
                }

            else -> NotificationMode.SYSTEM_NOTIFICATION
        }
        diagnosticLogger.info(
            LogCategory.PUSH,
            "dispatch_decided event_id={} event_type={} session_id={} presentation={}",
            normalized.eventId,
            event::class.simpleName,
            normalized.sessionId,
            deliveryMode.name.lowercase(),
        )

        when (deliveryMode) {
            NotificationMode.SUPPRESS -> {
                AppLogger.delegate.log(
                    tag = "Alnevio.Notification",
                    message = "Suppressed notification for active conversation: ${normalized.sessionId}",
                    throwable = null,
                )
                sseLogWriter.flush()
                return
            }

            NotificationMode.IN_APP_BANNER -> {
                // Mobile pushes are keyed with a qbot: prefix and their bizId instead of the
                // session id. If the queue rejects the item, onRejected calls showNotification, so
                // the event is posted to the tray instead.
                val committed = enqueueNotification(
                    coordinator = inAppBannerCoordinator,
                    item = InAppTaskCompletionBannerItem(
                        eventId = normalized.eventId,
                        sessionId = normalized.mobilePush?.let { mobile ->
                            "qbot:${mobile.bizId}"
                        } ?: normalized.sessionId,
                        occurredAt = event.occurredAt,
                        title = event.title.ifBlank { null }
                            ?: titleForKind(normalized.titleKey),
                        sessionTitle = event.sessionTitle.trim(),
                        messagePreview = collapseWhitespace(event.body),
                        mobilePush = normalized.mobilePush,
                        qbotIconUrl = event.iconUrl,
                    ),
                    onRejected = {
                        showNotification(event, normalized)
                    },
                )
                AppLogger.delegate.log(
                    tag = "Alnevio.Notification",
                    message = "Foreground completion banner result=$committed " +
                        "eventId=${normalized.eventId} sessionId=${normalized.sessionId}",
                    throwable = null,
                )
                diagnosticLogger.info(
                    LogCategory.PUSH,
                    "dispatch_in_app_banner event_id={} session_id={} result={}",
                    normalized.eventId,
                    normalized.sessionId,
                    committed.name.lowercase(),
                )
                // Returns for both the committed and the rejected outcome. The code below handles
                // only SYSTEM_NOTIFICATION.
                return
            }

            NotificationMode.SYSTEM_NOTIFICATION -> Unit
        }

        val displayLease = authGate.displayLease
        // A null lease, meaning the gate did not allow the push, counts as not committed.
        // Otherwise committed is the result runIfSessionValid reports for the leased session.
        val committed = if (displayLease == null) {
            false
        } else {
            authSessionStore.runIfSessionValid(
                sessionRecord = displayLease,
            ) {
                // The policy is checked again inside the guarded block, since it can change
                // between the earlier checks and the post.
                if (mobilePush == null || mobilePolicy.isQbotAllowed()) {
                    showNotification(event, normalized)
                }
            }
        }
        // The log reason says auth_changed even when the lease was null from the start.
        if (!committed) {
            AppLogger.delegate.log(
                tag = "Alnevio.Notification",
                message = "notification_dispatch result=suppressed reason=auth_changed",
                throwable = null,
            )
            diagnosticLogger.info(
                LogCategory.PUSH,
                "dispatch_suppressed event_type={} reason={}",
                event::class.simpleName,
                "auth_changed",
            )
        }
    }

    /**
     * Returns true only when the store accepted the notice. Mobile pushes, and any event while the
     * store knows no sessions, return false without posting, so dispatch continues to its normal
     * paths.
     */
    private fun postRealtimeVoiceSystemNotice(event: Notification2): Boolean {
        if (event.mobilePushConfig != null) return false
        if (!realtimeVoiceSystemNoticeCenter.hasKnownSessions) return false
        // Example: titleKey " Notification.Title.QA " is trimmed, lowercased with Locale.ROOT and
        // stripped of its prefix to give qa, which maps to NEEDS_INPUT. Any key that does not
        // match maps to GENERIC.
        val kind = when (event.titleKey.trim().lowercase(Locale.ROOT).removePrefix("notification.title.")) {
            "task_completed" -> SystemNoticeKind.SESSION_COMPLETED
            "qa" -> SystemNoticeKind.NEEDS_INPUT
            "ask_permission" -> SystemNoticeKind.APPROVAL
            "plan_review" -> SystemNoticeKind.PLAN_REVIEW
            else -> SystemNoticeKind.GENERIC
        }
        // The store's own title for the session wins. Only when it has none does the kind pick a
        // localized fallback, and GENERIC tries the event title, then the body, then titleForKind.
        val title = realtimeVoiceSystemNoticeCenter.sessionTitle(event.sessionId)
            ?: when (kind) {
                SystemNoticeKind.SESSION_COMPLETED ->
                    languageManager.getString(R.string.realtime_voice_notice_task_completed)

                SystemNoticeKind.NEEDS_INPUT,
                SystemNoticeKind.PLAN_REVIEW,
                SystemNoticeKind.APPROVAL,
                SystemNoticeKind.PENDING_INTERACTION ->
                    languageManager.getString(R.string.realtime_voice_notice_needs_attention)

                else -> event.title.trim().ifEmpty { null }
                    ?: event.body.trim().ifEmpty { null }
                    ?: titleForKind(event.titleKey)
            }
        // The execution type is matched by enum name ignoring case. A null or unmatched string
        // becomes UNKNOWN.
        val accepted = realtimeVoiceSystemNoticeCenter.post(
            SystemNotice(
                event.eventId,
                title,
                kind,
                ExecutionType.entries.firstOrNull { it.name.equals(event.executionType, ignoreCase = true) } ?: ExecutionType.UNKNOWN,
                event.sessionId,
                event.sourceEventId,
            ),
        )
        if (accepted) {
            val sourceEventId = event.sourceEventId
            // Logs only whether a source event id exists, never its value.
            diagnosticLogger.info(
                LogCategory.PUSH,
                "dispatch_realtime_voice event_type={} notice_kind={} has_source_event={}",
                Notification2::class.simpleName,
                kind.name.lowercase(),
                !sourceEventId.isNullOrBlank(),
            )
        }
        return accepted
    }

    /**
     * Builds and posts a tray notification. The click target, request code and tag come from the
     * normalized data, while the title and body come from the raw event.
     */
    private fun showNotification(event: Notification2, normalized: NormalizedNotification) {
        val mobilePush = normalized.mobilePush
        EndpointConfig.ensureInitialized()
        EndpointConfig.ensureInitialized()
        // Link precedence: the mobile push's target link, then a task link when clickAction is
        // session and the id is non-blank, then the task-list link, then the home link.
        val link = if (mobilePush != null) {
            mobilePush.forScheme("alnevio-mobile")?.link ?: "alnevio-mobile://home"
        } else if (normalized.clickAction == "session" && normalized.sessionId.isNotBlank()) {
            "alnevio-mobile://tasks/${normalized.sessionId}"
        } else if (normalized.clickAction == "task-list") {
            "alnevio://task-list"
        } else {
            "alnevio-mobile://home"
        }
        val uri = Uri.parse(link)
        val intent = mainEntryIntentFactory.pushDestinationIntent(context, uri)

        val pendingFlags =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The request code is the hashCode of the bizId or session id. Equal intents for the same
        // key therefore resolve to one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras
        // with the newest ones. Different keys can still share a hash value.
        val pendingIntent = PendingIntent.getActivity(
            context,
            (mobilePush?.bizId ?: normalized.sessionId).hashCode(),
            intent,
            pendingFlags,
        )

        val title = event.title.ifBlank { null }
            ?: titleForKind(normalized.titleKey)
        // An empty body gets the generic text. A whitespace-only body is kept as it is, unlike the
        // title, which uses ifBlank.
        val body = event.body.ifEmpty { languageManager.getString(R.string.new_notification) }
        val notification = NotificationCompat.Builder(context, "alnevio_push_channel")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // A blank key gives a null tag. The id is the event id's hash, so the same event posted
        // twice replaces its own entry, while other events of the same session stack as separate
        // entries.
        val tag = (mobilePush?.bizId ?: normalized.sessionId).ifBlank { null }
        notificationManager.notify(tag, normalized.eventId.hashCode(), notification)
        AppLogger.delegate.log(
            tag = "Alnevio.Notification",
            message = "notification_dispatch result=shown type=${eventTypeName(event)} id=${normalized.eventId.hashCode()} tag_present=${tag != null}",
            throwable = null,
        )
        diagnosticLogger.info(
            LogCategory.PUSH,
            "dispatch_shown event_id={} event_type={} session_id={} notification_id={}",
            normalized.eventId,
            Notification2::class.simpleName,
            normalized.sessionId,
            normalized.eventId.hashCode(),
        )
        // Flushed after each outcome that ends a dispatch, here after the shown entries are
        // logged.
        sseLogWriter.flush()
    }

    /**
     * A local notification for a session that got unread output while the app is in the
     * foreground on another screen: titled by the session's known title, it opens the session.
     */
    fun showUnreadNotification(event: SessionUpdatedEvent) {
        EndpointConfig.ensureInitialized()
        // The raw session id goes into the task link path without encoding.
        val intent = mainEntryIntentFactory.pushDestinationIntent(context, Uri.parse("alnevio-mobile://tasks/${event.sessionId}"))
        // Uses the same request code as showNotification uses for a non-mobile push of this
        // session, so the two paths can resolve to one PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            event.sessionId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, "alnevio_push_channel")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(realtimeVoiceSystemNoticeCenter.sessionTitle(event.sessionId) ?: titleForKind(null))
            .setContentText(languageManager.getString(R.string.new_notification))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // Tagged by the session, so a newer unread update of the same session replaces it.
        notificationManager.notify(event.sessionId, event.eventId.hashCode(), notification)
        diagnosticLogger.info(
            LogCategory.PUSH,
            "dispatch_shown event_id={} event_type={} session_id={} notification_id={}",
            event.eventId,
            SessionUpdatedEvent::class.simpleName,
            event.sessionId,
            event.eventId.hashCode(),
        )
        sseLogWriter.flush()
    }

    /**
     * expectedUserId is the user the push names. The third lambda compares a user id with its
     * trimmed form, so " u1 " matches u1, and a null or blank expected id compares equal only to a
     * null user id. The format argument only labels the source in the log, for example sse from
     * dispatch. The event argument is not read here.
     */
    suspend fun authGate(
        expectedUserId: String?,
        format: String,
        event: Notification2,
    ): NotificationAccountGate<UserTimestamp> {
        val gate = evaluateNotificationGate(
            { authSessionStore.getSessionSnapshot()?.userId },
            { authSessionStore.findSessionRecord(expectedUserId) },
            { userId: String? -> userId == trimToNull(expectedUserId) },
        )
        diagnosticLogger.info(
            LogCategory.PUSH,
            "notification_auth_gate result={} reason={} format={} user_id_present={}",
            if (gate.decision == SignInState.ALLOW) "allow" else "suppress",
            when (gate.decision) {
                SignInState.ALLOW -> "allowed"
                SignInState.NOT_SIGNED_IN -> "not_signed_in"
                SignInState.USER_MISMATCH -> "user_mismatch"
            },
            format,
            trimToNull(expectedUserId) != null,
        )
        return gate
    }

    /**
     * True only when all four conditions hold: the banner host is active, the conversation layer
     * is on top, the route without its query is one of the two qbot routes, and the tracked id
     * equals sessionId exactly. No trimming is applied here, unlike the trim used in dispatch.
     */
    fun isActiveConversation(sessionId: String): Boolean {
        val current = navigation.state.value
        val route = current.visible?.route?.substringBefore('?')
        return inAppBannerCoordinator.isHostActive &&
            current.isConversationLayerOnTop &&
            (route == "qbot-conversation" || route == "qbot-exchange") &&
            activeConversationTracker.activeId.value == sessionId
    }

    private fun titleForKind(kind: String?): String {
        // Locale.US lowercasing keeps key matching independent of the device locale. The
        // notification.title. prefix is not stripped here, so "notification.title.qa" gets the
        // default push title.
        return when (kind?.trim()?.lowercase(Locale.US)) {
            "task_completed" -> languageManager.getString(R.string.notification_title_task_completed)
            "qa" -> languageManager.getString(R.string.notification_title_qa)
            "ask_permission" -> languageManager.getString(R.string.notification_title_ask_permission)
            "plan_review" -> languageManager.getString(R.string.notification_title_plan_review)
            else -> languageManager.getString(R.string.push_default_title)
        }
    }

    companion object {
        /**
         * Produces the type label for the shown-notification log. Every mobile push logs as qbot
         * whatever its key, and a blank key logs as notification.
         */
        internal fun eventTypeName(event: NamedDescriptor): String {
            return when (event) {
                is Notification2 -> when {
                    event.mobilePushConfig != null -> "qbot"
                    event.titleKey.isBlank() -> "notification"
                    else -> event.titleKey
                }

                is SessionCreatedEvent -> "session_created"
                is SessionUpdatedEvent -> "session_updated"
                is EnvironmentCreated -> "environment_created"
                is RemoteDeviceChanged -> "remote_device_changed"
                is RemoteDeviceSettingsChanged -> "remote_device_settings_changed"
                is EnvironmentUpdated -> "environment_updated"
                is TaskActivity -> "task_live_activity"
                is LocalAutomationResult -> "local_automation_result"
                // NamedDescriptor is a Java interface, so the kinds above can't be listed as all of them.
                else -> event.javaClass.simpleName
            }
        }
    }
}

/** Whether the app is in the foreground: the in-app banner host reports it (PendingEventQueue.setForeground). */
internal class AppForegroundState(private val host: PendingEventQueue) {
    /**
     * Read live on each access, never cached, so it follows the host's current state.
     */
    val isForeground: Boolean get() = host.isHostActive
}

/** The tracker of the session on screen; its [state] holds the session's id. */
internal class ActiveSessionTracker(tracker: NotificationState) {
    /**
     * The cast is unchecked because of type erasure, so the element type of the flow is not
     * verified here.
     */
    @Suppress("UNCHECKED_CAST")
    val state = ActiveSessionState(tracker.activeIdHolder as StateFlow<String?>)
}

/** The id of the session on screen (null when none). */
internal class ActiveSessionState(val activeSessionId: StateFlow<String?>)
