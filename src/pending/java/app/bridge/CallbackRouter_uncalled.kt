// Ids of CallbackRouter (app/bridge/CallbackRouter.kt) that no file constructs (R8 merged these flow collectors of
// view models, the floating bubble, the notice banners, the live activity and others; their Kotlin callers collect
// with lambdas of their own), over members their targets don't have; moved here line for line, out of the build
// (listed in repeats.txt). Ids 1, 11, 17, 26 and the default (27, the network recovery refresh), which files
// construct, stay; id 13 (the invitation channel) went back in session 49 with FlowCollectCoroutine. Ids 10, 15, 20, 22 and 25
// went back in session 44 (their targets' members are built); id 16 (the live activity's open-session cancel) in session 51.
package app.bridge

import androidx.datastore.preferences.core.Preferences
import app.auth2.LoginViewModel2
import app.auth3.ReactiveFloatSetting
import app.auth3.SignedIn
import app.auth3.SignedOutState as SignedOut
import app.automation.AutomationViewModel2
import app.chat.ArchivePagerState
import app.chat.EnvironmentListViewModel
import app.coroutine.ConversationEnd
import app.coroutine.ConversationLoader
import app.diagnostics.AppLogger
import app.diagnostics.FloatingTimelineBubble
import app.chat.EnvironmentsUiState.Loaded as LoadedState
import app.model.RemoteEnvironment
import app.diagnostics.LogCategory
import app.diagnostics.ThemeMode
import app.notification.PushNotificationDispatcher
import app.cytalio.QbotViewState
import app.session.ChatSendObserver
import app.ui.ResidentCardsViewModel
import kotlinx.coroutines.flow.update

internal class CallbackRouterUncalled(val id: Int, val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (id) {
            5 -> {
                (target as ResidentCardsViewModel).expanded.value = false
            }
            6 -> {
                val loader = target as ConversationLoader
                if (loader.stream.currentState() !is ConversationEnd) {
                    loader.load(true)
                }
            }
            9 -> {
                val preferences = value as Preferences
                val bubble = target as FloatingTimelineBubble
                // A missing key falls back to the system theme mode, so a fresh install follows
                // the device setting.
                val rawMode = preferences[bubble.themeKey] ?: ThemeMode.SYSTEM.value
                val mode = ThemeMode.fromValue(rawMode)
                bubble.themeMode.value = mode
                bubble.darkTheme.value = bubble.isDarkTheme(mode)
            }
            12 -> {
                val loading = value as Boolean
                (target as LoginViewModel2).mutableUiState.update { it.copy(isLoading = loading) }
            }
            14 -> {
                val sessionId = value as String
                val dispatcher = target as PushNotificationDispatcher
                val manager = dispatcher.notificationManager
                // Blank session ids would match notifications without a tag, so cancellation runs
                // only for non-blank ids.
                if (!sessionId.isBlank()) {
                    // Reading active notifications can throw; the failure is logged and treated as
                    // no matches, so banner trimming below still runs.
                    val matching = runCatching {
                        manager.activeNotifications.filter { it.tag == sessionId }
                    }.getOrElse { error ->
                        AppLogger.notice(
                            "Nimbus.Notification",
                            "notification_cancel result=failure error_type=" + error.javaClass.simpleName,
                            null
                        )
                        emptyList()
                    }
                    if (!matching.isEmpty()) {
                        for (notification in matching) {
                            manager.cancel(notification.tag, notification.id)
                        }
                        AppLogger.notice(
                            "Nimbus.Notification",
                            "notification_cancel result=success count=" + matching.size + " reason=session_entered",
                            null
                        )
                        dispatcher.eventLog.track(
                            LogCategory.PUSH,
                            "dispatch_cancelled count={} reason={}",
                            matching.size,
                            "session_entered"
                        )
                    }
                }
                // Drops queued banners of the entered session and advances past the shown one
                val queue = dispatcher.bannerQueue
                // Banner matching uses the trimmed id, unlike the notification tag match above,
                // which uses it as given.
                val trimmed = sessionId.trim()
                if (!trimmed.isBlank()) {
                    // Queue mutation and promotion of the next banner happen under one lock so no
                    // other thread sees the current banner removed without a successor.
                    synchronized(queue.lock) {
                        val iterator = queue.pending.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().sessionId == trimmed) {
                                iterator.remove()
                            }
                        }
                        val current = queue.current.value
                        if (current?.sessionId == trimmed) {
                            // pollFirst returns null on an empty queue, which clears the shown
                            // banner.
                            queue.current.value = queue.pending.pollFirst()
                        }
                    }
                }
            }
            18 -> {
                // Only true triggers the action, and a null target is skipped.
                if (value as Boolean) {
                    (target as QbotViewState?)?.onAction?.invoke()
                }
            }
            21 -> {
                val list = value as List<*>?
                val viewModel = target as AutomationViewModel2
                if (list != null) {
                    viewModel.mutableUiState.update { it.copy(items = list) }
                }
            }
            23 -> {
                (target as ChatSendObserver).onEvent()
            }
            24 -> {
                val state = value
                val setting = target as ReactiveFloatSetting
                val accountId = setting.activeAccount.value?.accountId
                // Resets only when an account was active and the auth state now shows a different
                // user or no user.
                if (accountId != null &&
                    (state is SignedOut || state is SignedIn && state.session.user.id != accountId)
                ) {
                    setting.reset("account_changed")
                }
            }
            else -> {}
        }
    }
}
