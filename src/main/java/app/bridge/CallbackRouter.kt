/*
 * Routes values collected from flows to one of many receivers, picking the behaviour by the
 * integer id fixed at construction. Each emit casts both the emitted value and the stored target
 * to the types that id expects. An id must therefore be paired with a matching target and flow
 * element type, or the cast throws ClassCastException. Most branches forward the value into a view
 * model, service or controller. Id 16 instead goes through updateLiveActivity so it can hold the
 * controller's mutex. StateObserverJob creates instances with id 0 to feed the animation scale
 * into an AvailabilityStatus.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.bridge

import app.chat.EnvironmentListViewModel
import app.chat.EnvironmentsUiState.Loaded as LoadedState
import app.events.IdleEvent
import app.events.RetryEvent
import app.events.UiEvent
import app.events.ValueEvent
import app.message.cache.DebouncedLoader
import app.model.RemoteEnvironment
import app.screen.EventScreenModel
import app.telemetry.RefreshReason
import app.tasks.PollingScheduler
import app.telemetry.TelemetryPipeline
import app.telemetry.StartupTelemetryTracker
import app.visibility.AppState
import kotlinx.coroutines.flow.FlowCollector
import app.benefits.InvitationViewModel
import app.chat.ArchivePagerState
import androidx.datastore.preferences.core.Preferences
import app.auth3.SignedOutState as SignedOut
import app.diagnostics.AppLocalization
import app.diagnostics.LanguageSetting
import app.session3.PagingWindowController
import app.tasks.TaskCompletionBannerDispatcher
import com.alnevio.mobile.features.notification.NotificationPushService
import app.diagnostics.AppLogger
import app.liveactivity.LiveActivityController
import kotlinx.coroutines.sync.withLock
import app.auth2.LoginViewModel2
import app.diagnostics.LogCategory
import app.notification.PushNotificationDispatcher
import kotlinx.coroutines.flow.update
import app.auth3.ReactiveFloatSetting
import app.auth3.SignedIn
import app.automation.AutomationViewModel2
import app.coroutine.ConversationEnd
import app.coroutine.ConversationLoader
import app.cytalio.QbotViewState
import app.diagnostics.SettingsState
import app.diagnostics.ThemeMode
import app.session.ChatSendObserver
import app.ui.ResidentCardsViewModel
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation

/**
 * Holds no state besides id and target, so every emission to one instance runs the same branch.
 */
class CallbackRouter(
    val id: Int,
    val target: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (id) {
            // Skipping the call when the value equals the current input stops an echo of the
            // state's own input from triggering onCodeChanged again.
            13 -> {
                val channelId = value as String
                val viewModel = target as InvitationViewModel
                if (channelId != viewModel.state.value.input) {
                    viewModel.onCodeChanged(channelId)
                }
            }
            0 -> {
                // Any Number is accepted and narrowed to Float; for example, a Double 0.5 becomes
                // 0.5f.
                val scale = (value as Number).toFloat()
                (target as AvailabilityStatus).scale.set(scale)
            }
            1 -> {
                // Expects a Pair of the app state and an extras map. The fetch gets true only for
                // AppState.FOREGROUND, so any other state fetches with false.
                val pair = value as Pair<*, *>
                val state = pair.first as AppState
                val extras = pair.second as Map<*, *>
                app.session.SessionManager.fetch(target as app.session.SessionManager, state == AppState.FOREGROUND, extras)
            }
            11 -> {
                val event = value as UiEvent
                val screenModel = target as EventScreenModel
                // A ValueEvent passes its payload on, a RetryEvent triggers a retry, and an
                // IdleEvent does nothing.
                when (event) {
                    is ValueEvent -> screenModel.handleValue(event.value)
                    RetryEvent -> screenModel.retry()
                    IdleEvent -> Unit
                }
            }
            // The emitted value is ignored; every emission asks for a reload with false.
            17 -> {
                (target as DebouncedLoader).requestReload(false)
            }
            19 -> {
                // A null list leaves the current state untouched; otherwise the list replaces the
                // state, wrapped in the loaded state.
                val list = value as List<*>?
                if (list != null) {
                    (target as EnvironmentListViewModel).state.value = LoadedState(list as List<RemoteEnvironment>)
                }
            }
            26 -> {
                // The policy may return null, in which case the raw interval is scheduled
                // unchanged; for example, 30000 with no adjustment schedules 30000.
                val interval = (value as Number).toLong()
                val scheduler = target as PollingScheduler
                val adjusted = scheduler.intervalPolicy.adjust(interval)
                scheduler.schedule(adjusted ?: interval)
            }
            10 -> {
                val preferences = value as Preferences
                val localization = target as AppLocalization
                // The language code is read from the emitted preferences snapshot and may be
                // absent. The language value, the derived locales and the applied language are
                // then set in that order, all from the same LanguageSetting.
                val code = preferences[localization.languageKey]
                val language = LanguageSetting.fromCode(code)
                localization.language.value = language
                localization.locales.value = localization.localesFor(language)
                localization.applyLanguage(language)
            }
            15 -> {
                // Other auth states are ignored; only a SignedOut value stops the service.
                if (value is SignedOut) {
                    AppLogger.info(
                        "Nimbus.Network",
                        "Auth state changed to SignedOut, stopping NotificationPushService",
                        null
                    )
                    (target as NotificationPushService).stopSelf()
                }
            }
            20 -> {
                val pair = value as Pair<*, *>
                val lastVisible = (pair.first as Number).toInt()
                // Worked example: with total 10 and lastVisible 7, 7 >= 7 holds, so loading
                // starts. A total of 0 never loads.
                val total = (pair.second as Number).toInt()
                // Loads more once the last three items come into view
                if (total > 0 && lastVisible >= total - 3) {
                    (target as ArchivePagerState).startLoading()
                }
            }
            22 -> {
                // Each direction is retried on its own, and only when its pending-retry flag is
                // set, so a network event with neither flag set does nothing.
                val controller = target as PagingWindowController
                if (controller.isOlderPendingRetry()) {
                    AppLogger.info(
                        "Nimbus.Window",
                        "loadOlder.networkRegained sid=" + controller.sessionId() +
                            " \u81ea\u52a8\u7eed\u63a5\u88ab\u65e0\u7f51\u6321\u4e0b\u7684\u7ffb\u9875",
                        null
                    )
                    // The flag is cleared before the load starts, so a flag that the load sets
                    // again stays in place.
                    controller.setOlderPendingRetry(false)
                    controller.loadOlder()
                }
                if (controller.isNewerPendingRetry()) {
                    AppLogger.info(
                        "Nimbus.Window",
                        "loadNewer.networkRegained sid=" + controller.sessionId() +
                            " \u81ea\u52a8\u7eed\u63a5\u88ab\u65e0\u7f51\u6321\u4e0b\u7684\u7ffb\u9875",
                        null
                    )
                    controller.setNewerPendingRetry(false)
                    controller.loadNewer(null)
                }
            }
            25 -> {
                (target as TaskCompletionBannerDispatcher).refresh()
            }
            12 -> {
                // MutableStateFlow.update reapplies the copy if the state changed concurrently, so
                // only isLoading is altered.
                val loading = value as Boolean
                (target as LoginViewModel2)._uiState.update { it.copy(isLoading = loading) }
            }
            14 -> {
                val sessionId = value as String
                val dispatcher = target as PushNotificationDispatcher
                val manager = dispatcher.notificationManager
                // A blank session id skips cancelling notifications entirely, and the trimmed
                // check below then skips the banners too.
                if (!sessionId.isBlank()) {
                    // Reading the active notifications is wrapped, so any failure is logged with
                    // its class name and treated as no matches.
                    val matching = runCatching {
                        manager.activeNotifications.filter { it.tag == sessionId }
                    }.getOrElse { error ->
                        AppLogger.i(
                            "Nimbus.Notification",
                            "notification_cancel result=failure error_type=" + error.javaClass.simpleName,
                            null
                        )
                        emptyList()
                    }
                    // Each match is cancelled by its tag and id, then the count is logged twice.
                    // With no matches nothing is cancelled or logged.
                    if (!matching.isEmpty()) {
                        for (notification in matching) {
                            manager.cancel(notification.tag, notification.id)
                        }
                        AppLogger.i(
                            "Nimbus.Notification",
                            "notification_cancel result=success count=" + matching.size + " reason=session_entered",
                            null
                        )
                        dispatcher.diagnosticLogger.info(
                            LogCategory.PUSH,
                            "dispatch_cancelled count={} reason={}",
                            matching.size,
                            "session_entered"
                        )
                    }
                }
                // Drops queued banners of the entered session and advances past the shown one
                val queue = dispatcher.inAppBannerCoordinator
                // Notification tags are compared with the raw session id, while banners are
                // compared with this trimmed copy.
                val trimmed = sessionId.trim()
                if (!trimmed.isBlank()) {
                    // Removing banners and advancing the current one happen together under the
                    // coordinator's lock. Worked example: with queue [A(s1), B(s2)] and current
                    // C(s1), entering s1 leaves the queue empty and makes B current.
                    synchronized(queue.lock) {
                        val iterator = queue.queue.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().sessionId == trimmed) {
                                iterator.remove()
                            }
                        }
                        val current = queue.current.value
                        if (current?.sessionId == trimmed) {
                            // pollFirst yields null on an empty queue, which clears the current
                            // banner.
                            queue.current.value = queue.queue.pollFirst()
                        }
                    }
                }
            }
            // Goes through updateLiveActivity so the cancel runs while the controller's mutex is
            // held.
            16 -> updateLiveActivity(value as String)
            5 -> {
                (target as ResidentCardsViewModel).expanded.value = false
            }
            6 -> {
                val loader = target as ConversationLoader
                // Loads again only while the stream has not reached ConversationEnd; once it has
                // ended, emissions are ignored.
                if (loader.stream.currentState() !is ConversationEnd) {
                    loader.load(true)
                }
            }
            9 -> {
                val preferences = value as Preferences
                val bubble = target as SettingsState
                // A missing theme key falls back to the SYSTEM mode value before parsing. The
                // dark-theme flag is derived from the same resolved mode.
                val rawMode = preferences[bubble.themeKey] ?: ThemeMode.SYSTEM.value
                val mode = ThemeMode.fromValue(rawMode)
                bubble.appearance.value = mode
                bubble.isDarkTheme.value = bubble.resolveDarkTheme(mode)
            }
            18 -> {
                // Only true triggers the action, and the safe calls skip a null target or a null
                // onAction.
                if (value as Boolean) {
                    (target as QbotViewState?)?.onAction?.invoke()
                }
            }
            21 -> {
                val list = value as List<LocalAutomationOperation>?
                val viewModel = target as AutomationViewModel2
                // A null list keeps the existing operations.
                if (list != null) {
                    viewModel.mutableState.update { it.copy(operations = list) }
                }
            }
            23 -> {
                (target as ChatSendObserver).onEvent()
            }
            24 -> {
                val state = value
                val setting = target as ReactiveFloatSetting
                // Resets only when an account is active and the new state is either signed out or
                // signed in as another user. For example, with active account a, SignedIn as b
                // resets with reason account_changed, while SignedIn as a, or no active account,
                // leaves the setting alone.
                val accountId = setting.activeAccount.value?.accountId
                if (accountId != null &&
                    (state is SignedOut || state is SignedIn && state.session.user.id != accountId)
                ) {
                    setting.reset("account_changed")
                }
            }
            else -> {
                // Any unlisted id lands here and expects a Boolean value and a
                // TelemetryPipeline target.
                if (value as Boolean) {
                    (target as TelemetryPipeline).requestRefresh(RefreshReason.NETWORK_RECOVERED)
                }
            }
        }
    }

    /**
     * Used by id 16; the target must be a LiveActivityController. cancelIfCurrent runs under its
     * mutex, so it cannot interleave with other code that holds that lock.
     */
    suspend fun updateLiveActivity(sessionId: String) {
        val controller = target as LiveActivityController
        controller.mutex.withLock {
            controller.cancelIfCurrent(sessionId)
        }
    }
}
