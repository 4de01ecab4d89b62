/*
 * Runs as a started Android service that keeps a push event stream connected and routes each
 * incoming event to the stores, repositories and notifiers injected into it. onStartCommand
 * launches up to three coroutines in one scope on the main thread: one connects the parser, one
 * runs NotificationServiceSetup, and one collects parsed events into handleEvent one at a time.
 * handleEvent picks a branch by event type and may mark the session list for refresh, patch
 * session flags, reload environments or devices, or show notices. Each event carries an auth
 * generation, which the automation and task-activity branches pass on. onCreate sets the running
 * flag and creates channels, and onDestroy clears the flag and cancels every job.
 */
package com.alnevio.mobile.features.notification

import android.content.Intent
import android.os.IBinder
import app.account.AccountApi
import app.telemetry.AnalyticsTracker
import app.auth3.CacheGenerationKey as AuthGeneration
import app.auth3.AuthSessionManager
import app.auth3.RequestSuccess
import app.auth3.RequestFailure as StaleAuthGeneration
import app.automation.AutomationReconciler
import app.automation.stringField
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.feedback.FetchPolicy
import app.feedback.NetworkConnectivityMonitor
import app.liveactivity.LiveActivityController
import app.liveactivity.LiveActivityTokenManager
import app.model.ConnectionStatus2
import app.model.EnvironmentCreated
import app.model.EnvironmentType
import app.model.EnvironmentUpdated
import app.model.LocalAutomationResult
import app.model.Notification2
import app.model.RemoteDeviceChanged
import app.model.RemoteDeviceSettingsChanged
import app.model.SessionCreatedEvent
import app.model.SessionUpdatedEvent
import app.model.NamedDescriptor as SystemEvent
import app.model.TaskActivity
import app.notice.showNotice
import app.notification.NotificationChannelSetup
import app.notification.PushNotificationDispatcher
import app.notification.ServiceStarter
import app.notification.SessionFlagStore
import app.notification.SessionRefreshState
import app.notification.SessionUnreadPatch
import app.session2.EnvironmentCatalog
import app.session2.PushEventParser
import app.session2.RemoteDeviceRepository
import app.session2.SettingsInvalidation
import app.visibility.AppVisibilityMonitor
import app.voice4.RealtimeVoiceSystemNoticeStore as SystemNoticeStore
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationPushService : Hilt_NotificationPushService() {

    /**
     * The parser supplies connect(), the events flow consumed by voiceJob, and the state store
     * exposed below.
     */
    @Inject internal lateinit var connectionHelper: PushEventParser
    @Inject lateinit var localAutomationCoordinator: AutomationReconciler
    @Inject internal lateinit var notificationDispatcher: PushNotificationDispatcher
    @Inject lateinit var authSessionStore: AuthSessionManager
    @Inject lateinit var sessionListInvalidationTracker: SessionRefreshState
    @Inject lateinit var remoteDeviceRepository: RemoteDeviceRepository
    @Inject lateinit var environmentListStore: EnvironmentCatalog
    @Inject lateinit var telemetryReporter: AppVisibilityMonitor
    @Inject lateinit var eventRouter: AccountApi
    @Inject lateinit var conversationStore: FetchPolicy
    @Inject internal lateinit var diagnosticLogger: DiagnosticLogger
    @Inject lateinit var serviceManager: ServiceStarter
    @Inject lateinit var messageRouter: NetworkConnectivityMonitor
    @Inject internal lateinit var notificationChannelManager: NotificationChannelSetup
    @Inject lateinit var sessionNotifier: LiveActivityController
    @Inject internal lateinit var activityTracker: LiveActivityTokenManager
    @Inject lateinit var realtimeVoiceSystemNoticeCenter: SystemNoticeStore
    @Inject lateinit var languageManager: AppLocalization
    @Inject lateinit var sessionUnreadStore: SessionFlagStore

    /**
     * SupervisorJob keeps one failed child from cancelling the other jobs, and Main.immediate
     * starts a launch without a dispatch hop when the caller is already on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Each job handle lets onStartCommand tell whether its coroutine is still running, so repeated
     * start commands do not launch duplicates.
     */
    private var connectionJob: Job? = null
    private var voiceJob: Job? = null
    private var stateJob: Job? = null

    /** The push stream's connection state, kept by the parser that connects it. */
    internal val stateStore get() = connectionHelper.stateStore

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        notificationChannelManager.createNotificationChannels()
        // The flag stays true only between onCreate and onDestroy, which resets it before
        // cancelling the scope.
        serviceManager.isServiceRunning = true
        AppLogger.d("Acme.Network", "NotificationPushService created")
        diagnosticLogger.info(LogCategory.PUSH, "service_created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null handle counts as not active, so the first start command always launches the
        // connection.
        if (connectionJob?.isActive != true) {
            connectionJob = serviceScope.launch {
                connectionHelper.connect()
            }
        }
        if (stateJob?.isActive != true) {
            stateJob = serviceScope.launch { app.notification.NotificationServiceSetup(this@NotificationPushService)(this) }
        }
        // When the collector is already running, the method returns START_STICKY early, so Android
        // still recreates the service if it is killed.
        if (voiceJob?.isActive == true) return START_STICKY

        voiceJob = serviceScope.launch {
            // collect waits for each handleEvent call, so a slow branch such as a network
            // environment refresh delays the next event.
            connectionHelper.events.collect { handleEvent(it.event, it.generation) }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        AppLogger.d("Acme.Network", "NotificationPushService destroyed")
        diagnosticLogger.info(LogCategory.PUSH, "service_destroyed")
        serviceManager.isServiceRunning = false
        // Cancelling the scope stops the connection, setup and collector jobs, plus any
        // notification launches that are still pending.
        serviceScope.cancel()
        super.onDestroy()
    }

    /** Logs each change of the push stream's connection (NotificationServiceSetup watches the store). */
    internal fun onConnectionStateChanged(state: app.notification.PushConnectionState) {
        diagnosticLogger.info(LogCategory.PUSH, "connection_state state={}", state.name.lowercase())
    }

    /**
     * Only session-created, session-updated and Notification2 events carry a session purpose;
     * every other type passes null as its origin.
     */
    suspend fun handleEvent(event: SystemEvent, generation: AuthGeneration) {
        val origin = when (event) {
            is SessionCreatedEvent -> event.sessionPurpose
            is SessionUpdatedEvent -> event.sessionPurpose
            is Notification2 -> event.sessionPurpose
            else -> null
        }
        // Events flagged as internal voice sessions are logged and dropped before any store is
        // touched.
        if (AnalyticsTracker.isInternalVoiceSession(origin)) {
            diagnosticLogger.info(
                LogCategory.PUSH,
                "system_event_skipped event_type={} reason={}",
                event::class.simpleName,
                "internal_voice_session",
            )
            return
        }
        when (event) {
            is LocalAutomationResult -> {
                val payload = event.payload
                // The coordinator gets the event's generation, the client_request_id read from the
                // payload, and a lambda that returns the same payload.
                localAutomationCoordinator.handleResult(
                    generation,
                    stringField("client_request_id", payload),
                ) { payload }
            }
            is SessionCreatedEvent -> {
                sessionListInvalidationTracker.markForRefresh()
                // Environments only need a refresh when none of the known ones is a connected remote or bridge.
                val hasConnectedEnvironment = environmentListStore.environments.value.orEmpty().any {
                    (it.type.isLocal || it.type == EnvironmentType.BRIDGE) &&
                        it.connectionStatus == ConnectionStatus2.CONNECTED
                }
                // The environment list is refreshed only when no environment is both local or
                // BRIDGE and CONNECTED; a null or empty list falls through orEmpty to a refresh.
                if (!hasConnectedEnvironment) {
                    refreshEnvironments()
                }
                // The notice text comes from two localized string resources looked up by numeric
                // id.
                showNotice(
                    event,
                    realtimeVoiceSystemNoticeCenter,
                    languageManager.getString(2131887700),
                    languageManager.getString(2131887698),
                )
            }
            is SessionUpdatedEvent -> {
                val hasUnread = event.unread != null
                val hasPinned = event.pinned != null
                val hasStatus = event.sessionStatus != null
                // The action is only logged, and any non-null field counts. For example,
                // unread=true, pinned=null with a status set gives "patch_and_invalidate", while
                // all three null gives "noop".
                val action = when {
                    (hasUnread || hasPinned) && hasStatus -> "patch_and_invalidate"
                    hasUnread -> "patch_unread"
                    hasPinned -> "patch_pinned"
                    hasStatus -> "invalidate"
                    else -> "noop"
                }
                AppLogger.i(
                    "Acme.State",
                    "session_updated decision has_status=$hasStatus has_unread=$hasUnread " +
                        "has_pinned=$hasPinned action=$action",
                )
                // The patch is applied whatever the action was, with null fields passed through;
                // delivered is only logged.
                val delivered = sessionUnreadStore.applySystemPatch(
                    SessionUnreadPatch(event.sessionId, event.unread, event.pinned, event.sessionStatus, true),
                )
                AppLogger.i(
                    "Acme.State",
                    "sessionFlags systemPatch sid=${event.sessionId} has_status=${event.sessionStatus != null} " +
                        "delivered=$delivered",
                )
                // A status change also needs the session list reloaded, not just the flags
                // patched.
                if (hasStatus) {
                    sessionListInvalidationTracker.markForRefresh()
                }
                if (event.unread == true) {
                    val dispatcher = notificationDispatcher
                    val sessionId = event.sessionId
                    // A notification is considered only for a non-blank id while the app is in the
                    // foreground.
                    if (sessionId.trim().isNotBlank() && dispatcher.appState.isForeground) {
                        val activeSessionId = dispatcher.sessionTracker.state.activeSessionId.value
                        // Ids are compared trimmed, so " abc " and "abc" count as the same active
                        // session and no notification is shown.
                        if (activeSessionId?.trim() != sessionId.trim()) {
                            // The launch runs on its own, so handleEvent goes on to the notice
                            // without waiting for the notification.
                            serviceScope.launch {
                                notificationDispatcher.showUnreadNotification(event)
                            }
                        }
                    }
                }
                showNotice(
                    event,
                    realtimeVoiceSystemNoticeCenter,
                    languageManager.getString(2131887700),
                    languageManager.getString(2131887698),
                )
            }
            is EnvironmentCreated -> refreshEnvironments()
            is RemoteDeviceChanged -> {
                // A device change drops that device's cached data, then reloads both the session
                // list and the environments, since either may list the device.
                remoteDeviceRepository.invalidate(event.deviceId)
                sessionListInvalidationTracker.markForRefresh()
                refreshEnvironments()
            }
            is RemoteDeviceSettingsChanged -> {
                val repository = remoteDeviceRepository
                val deviceId = event.deviceId
                // The event's availability value serves as the reload flag.
                val reloadRequired = event.availability
                // tryEmit does not suspend, so the invalidation is offered without blocking the
                // collector.
                repository.settingsInvalidations.tryEmit(SettingsInvalidation(deviceId, reloadRequired))
                if (reloadRequired) {
                    // Settings are fetched again only when the event asks for a reload.
                    repository.loadSettings(deviceId, false)
                }
            }
            is EnvironmentUpdated -> {
                // The catalog is invalidated first, so the following network refresh replaces its
                // contents.
                environmentListStore.invalidate()
                refreshEnvironments()
            }
            is Notification2 -> notificationDispatcher.dispatch(event)
            is TaskActivity -> {
                // The tracker runs only if the session is still valid for the generation the event
                // arrived with; otherwise withValidSession returns StaleAuthGeneration and the
                // skip is logged.
                val result = authSessionStore.withValidSession(generation) {
                    activityTracker.onTaskActivity(event)
                }
                when (result) {
                    is RequestSuccess<*> -> Unit
                    StaleAuthGeneration -> diagnosticLogger.info(
                        LogCategory.PUSH,
                        "task_activity_event_skipped transport={} reason={}",
                        "sse",
                        "stale_auth_generation",
                    )
                }
            }
        }
    }

    /** The environment refresh under the name its continuation frame (PushServiceStartContinuation) resumes. */
    suspend fun loadEnvironments() = refreshEnvironments()

    /**
     * The errors are logged and swallowed, so a failed refresh never ends the event collector that
     * called it.
     */
    private suspend fun refreshEnvironments() {
        try {
            val environments = environmentListStore.refreshFromNetwork()
            diagnosticLogger.info(
                LogCategory.PUSH,
                "environment_event_refresh result={} environment_count={}",
                "success",
                environments.size,
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the scope still stops the coroutine,
            // rather than being logged as a failed refresh.
            throw e
        } catch (e: Exception) {
            AppLogger.w("Acme.Network", "Environment event refresh failed: ${e.localizedMessage}")
            diagnosticLogger.warn(
                LogCategory.PUSH,
                "environment_event_refresh result={} error_type={}",
                "failure",
                e.javaClass.simpleName,
            )
        }
    }
}
