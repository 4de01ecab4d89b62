/*
 * No-argument callable that runs one of many UI or session actions, chosen by mode, on two
 * captured values. The values first and second are cast to the types that the selected branch
 * expects; a mismatch throws ClassCastException. Most branches perform side effects and return
 * Unit. Modes 27, 20, 11 and 1 return a computed value instead: a device token, two Booleans and
 * an artwork spec. Mode 0 is handled explicitly, and any mode number without its own branch falls
 * through to the GitHub disconnect-confirmation branch at the end.
 */
package app.chat

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.automation.AutomationSource2
import app.automation.AutomationTaskConversationGroup
import app.automation.AutomationUiState
import app.automation.AutomationViewModel
import app.automation.AutomationViewModel2
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.diagnostics.MachineTokenProvider
import app.model.AutomationReceipt
import app.model.ToolUse
import app.model.VoiceHistoryConversation
import app.navigation.LaunchMode
import app.navigation.RouteOptions
import app.navigation.Router
import app.realtime.VoiceConfig
import app.session3.ComposerQueueState
import app.session3.FlowState
import app.session3.PagingWindowController
import app.session3.SessionSnapshot
import app.settings.GitHubDisconnectAction
import app.settings.GitHubIntegrationSettingsState
import app.settings.GitHubSettingsViewModel
import app.startup2.AppComponent
import app.auth3.AuthSessionManager
import app.voice2.RealtimeVoiceAccountSettings
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice2.ToggleListener
import app.voice4.MicPermissionController
import app.voice4.MicPermissionState
import app.voice4.PendingInteractionQueue
import app.voice4.RealtimeVoiceSession
import app.voice4.RealtimeVoiceConversationState
import app.voice4.VoiceSessionInput
import app.voice4.RealtimeVoiceSettingsDrawerState as VoiceSettingsDrawerState
import app.voice5.RealtimeVoiceVoiceprintSetupState as VoiceprintSetupState
import app.voice5.resolveEntryAction
import app.voice6.VoiceHistoryResumeJob
import app.voice6.VoiceHistorySession
import app.voice6.VoiceResumeHandler
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.R
import com.alnevio.mobile.app.SSOWebViewActivity
import network.protocol.Navigation
import app.ui.analytics
import app.model.ValueItem
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.saveable.SaveableStateHolder

/**
 * first and second are untyped, and their meaning depends entirely on mode; the same instance
 * always runs the same branch.
 */
class UiActionRunner(
    val first: Any?,
    val mode: Int,
    val second: Any?,
) : () -> Any? {

    /**
     * Puts the callback in first and the view model in second, fixed to mode 6.
     */
    constructor(viewModel: AutomationViewModel2, openCloudConversation: (Any?) -> Any?) :
        this(openCloudConversation, 6, viewModel)

    /**
     * Both captured values are read once into locals before dispatching.
     */
    override fun invoke(): Any? {
        val secondValue = second
        val firstValue = first
        when (mode) {
            0 -> {
                val tool = secondValue as ToolUse
                (firstValue as (Any?) -> Any?).invoke(tool)
                return Unit
            }

            // Hides the confirmation state first. The disconnect is launched in the view model's
            // scope only when the settings state is not busy, so a repeated tap during a running
            // operation starts nothing.
            28 -> {
                val viewModel = firstValue as GitHubSettingsViewModel
                (secondValue as MutableState<Any?>).value = false
                if (!(viewModel.uiState.value as GitHubIntegrationSettingsState).isBusy) {
                    viewModel.viewModelScope.launch { GitHubDisconnectAction(viewModel)() }
                }
                return Unit
            }

            27 -> {
                val store = firstValue as EncryptedPrefsStore
                val tokenProvider = secondValue as MachineTokenProvider
                val storedToken = store.get("mobile_device_id")
                // A stored id that is null or blank falls through to the provider. For example, ""
                // yields getOrCreateMachineToken(), while "abc" is returned as is.
                return storedToken?.takeUnless { storedToken.isBlank() }
                    ?: tokenProvider.getOrCreateMachineToken()
            }

            26 -> {
                val playback = firstValue as RealtimeVoiceSession?
                val state = secondValue as RealtimeVoiceConversationState?
                playback?.setMuted(!(state != null && state.isMuted))
                return Unit
            }

            25 -> {
                val input = firstValue as VoiceSessionInput
                val onBack = secondValue as () -> Any?
                input.cancel.invoke()
                onBack.invoke()
                return Unit
            }

            24 -> {
                val playback = firstValue as RealtimeVoiceSession?
                val historySession = secondValue as VoiceHistorySession
                // Stores a bound reference, so later calls on the session invoke interruptSubmit
                // on this particular history session.
                playback?.confirmSchedulerInterruption = historySession::interruptSubmit
                return Unit
            }

            23 -> {
                val sheetState = firstValue as LifecycleOwner
                val handler = secondValue as VoiceResumeHandler
                // Opens the voice entry only while the owner is at least RESUMED; in any earlier
                // lifecycle state the call is a no-op.
                if (sheetState.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    handler.openVoiceEntry(true)
                }
                return Unit
            }

            22 -> {
                val handler = firstValue as VoiceResumeHandler
                val onBackground = secondValue as () -> Any?
                val state = handler.presentation
                val active = state.presentation
                // The checks run in priority order. An active presentation re-enables voice input.
                // Otherwise, a preparing handler sends the app to the background. Otherwise, a
                // resume job starts if a factory exists.
                if (active != null) {
                    (active.session as RealtimeVoiceSession).enableVoiceInput()
                } else if (handler.isPreparing.value as Boolean) {
                    onBackground.invoke()
                } else {
                    val factory = state.factory
                    if (factory != null && !(handler.isHandedOff.value as Boolean)) {
                        // The handed-off flag is set before the job launches, so a second call
                        // arriving before the job runs sees true and does not launch another job.
                        handler.setHandedOff(true)
                        handler.uiScope.launch { VoiceHistoryResumeJob(handler, factory)() }
                    }
                }
                return Unit
            }

            21 -> {
                val activity = firstValue as SSOWebViewActivity
                val targetUrl = secondValue as String

                // The finishing and externalHandoff flags make repeat taps or re-entrant calls
                // return early instead of launching the browser twice.
                if (activity.finishing || activity.externalHandoff) {
                    AppLogger.logger.info("Acme.Auth", "SSOWebView: Duplicate external browser handoff ignored", null)
                    return Unit
                }

                // Set before the launch attempt so that concurrent triggers are ignored; both
                // failure paths below reset it so the user can retry.
                activity.finishing = true
                activity.analytics.info(
                    LogCategory.WEBVIEW,
                    "external_browser_handoff_requested result={} url={}",
                    "started",
                    app.privacy.redactUrl(targetUrl)
                )

                // A missing interceptDecision counts as not launched (false). An exception thrown
                // by the callback is captured and handled by onFailure instead of propagating.
                val launchResult = runCatching {
                    val callback = SSOWebViewActivity.interceptDecision
                    callback != null && callback.invoke(activity, targetUrl) as Boolean
                }

                launchResult
                    .onSuccess { launched ->
                        if (launched) {
                            // Marks the handoff as done before finishing, so any later call takes
                            // the early-return path.
                            activity.externalHandoff = true
                            AppLogger.logger.info(
                                "Acme.Auth",
                                "SSOWebView: External browser handoff launched, finishing WebView",
                                null
                            )
                            activity.analytics.info(LogCategory.WEBVIEW, "external_browser_handoff_completed result={}", "launched")
                            activity.finish()
                        } else {
                            activity.finishing = false
                            // On this path the callback returned false without throwing, so the
                            // result holds no exception and errorType becomes "none".
                            val errorType = launchResult.exceptionOrNull()?.javaClass?.simpleName ?: "none"
                            AppLogger.logger.warn(
                                "Acme.Auth",
                                "SSOWebView: External browser handoff failed error_class=$errorType",
                                null
                            )
                            activity.analytics.warn(
                                LogCategory.WEBVIEW,
                                "external_browser_handoff_completed result={} error_type={}",
                                "launch_failed",
                                errorType
                            )
                            Navigation.showToast(
                                activity,
                                activity.getString(R.string.error_browser_continue_failed)
                            )
                        }
                    }
                    .onFailure {
                        activity.finishing = false
                        // Here the exception's simple class name is logged, for example
                        // ActivityNotFoundException.
                        val errorType = launchResult.exceptionOrNull()?.javaClass?.simpleName ?: "none"
                        AppLogger.logger.warn(
                            "Acme.Auth",
                            "SSOWebView: External browser handoff failed error_class=$errorType",
                            null
                        )
                        activity.analytics.warn(
                            LogCategory.WEBVIEW,
                            "external_browser_handoff_completed result={} error_type={}",
                            "launch_failed",
                            errorType
                        )
                        Navigation.showToast(
                            activity,
                            activity.getString(R.string.error_browser_continue_failed)
                        )
                    }
                return Unit
            }

            20 -> {
                val sessionManager = firstValue as AuthSessionManager
                val expected = secondValue as Pair<*, *>
                // True only when the current session epoch still equals the expected pair's first
                // element. For example, a Pair(3, x) against epoch 3 gives true, and against epoch
                // 4 gives false.
                return sessionManager.sessionEpoch.get() == (expected.first as Number).toLong()
            }

            19 -> {
                val repository = firstValue as ToggleListener
                val persistenceError = secondValue as MutableState<Any?>
                val settingsRepository = repository as RealtimeVoiceSettingsRepository
                var cleared = false
                val accountId = settingsRepository.userKey
                if (accountId != null) {
                    // The per-account storage key is built from a fixed prefix plus userKey. A
                    // null userKey skips removal entirely, so the error is set.
                    val key = "alnevio.realtime_voice.account_settings.v1." + accountId
                    val removal = runCatching { settingsRepository.encryptedStore.store.remove(key) }
                    // The in-memory settings are reset to DEFAULT_SETTINGS only after the stored
                    // entry is removed without an exception, which keeps memory and storage
                    // consistent.
                    if (removal.isSuccess) {
                        settingsRepository.accountSettingsState.value = RealtimeVoiceAccountSettings.DEFAULT_SETTINGS
                        cleared = true
                    }
                }
                // A successful clear removes the error (null). Any other outcome stores the error
                // key string for display.
                persistenceError.value = (
                    if (cleared) null
                    else "realtime_voice.settings.persistence_error"
                )
                return Unit
            }

            18 -> {
                val setupState = firstValue as VoiceprintSetupState
                val persistenceError = secondValue as MutableState<Any?>
                // The local error is cleared before the setup's own dismiss callback runs.
                persistenceError.value = null
                setupState.onDismissPersistenceError.invoke()
                return Unit
            }

            17 -> {
                val activity = firstValue as MainActivity
                val launchId = secondValue as String
                // Cancels the pending share only if launchId still identifies the current one, so
                // an older launch cannot cancel a newer share. The activity finishes in either
                // case.
                activity.pendingSystemShare.cancelIfCurrent(launchId, "user_cancelled")
                activity.finish()
                return Unit
            }

            16 -> {
                val listener = firstValue as (Any?) -> Any?
                listener.invoke(secondValue as VoiceConfig)
                return Unit
            }

            15 -> {
                val listener = firstValue as (Any?) -> Any?
                val state = secondValue as VoiceSettingsDrawerState
                // Passes the negation of the current flag. For example, if background conversation
                // is enabled, the listener receives false.
                listener.invoke(!state.backgroundConversationEnabled)
                return Unit
            }

            14 -> {
                val controller = firstValue as MicPermissionController
                val context = secondValue as Context

                // Resets the permission state before leaving the app for system settings.
                controller.stateUpdater.invoke(MicPermissionState.NONE)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with this app's package name targets its own app details
                // page.
                intent.setData(Uri.fromParts("package", context.packageName, null))
                // NEW_TASK is required when starting an activity from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    AppLogger.warnVoice(
                        "realtime_voice_mic_permission_settings_unavailable",
                        exception
                    )
                }
                return Unit
            }

            13 -> {
                val onBackground = firstValue as () -> Any?
                val queue = secondValue as PendingInteractionQueue

                onBackground.invoke()
                // The queue is reset only when an interaction is in flight; the background
                // callback runs regardless.
                if (queue.currentInteractionFlow.value != null) {
                    queue.reset()
                }
                return Unit
            }

            12 -> {
                val setupState = firstValue as VoiceprintSetupState?
                val settings = secondValue as RealtimeVoiceAccountSettings
                (setupState?.onToggle as ((Any?) -> Unit)?)?.invoke(resolveEntryAction(settings))
                return Unit
            }

            11 -> {
                val snapshot = firstValue as SessionSnapshot
                val pagingCallbacks = secondValue as PagingWindowController
                // Returns true when the snapshot no longer matches the session, or when the device
                // is known offline while a remote cursor remains. A null network state does not
                // count as offline, because null == false is false.
                return !snapshot.matchesSession()
                        || (pagingCallbacks.networkState?.isConnected() == false
                        && pagingCallbacks.getRemoteCursor() != null)
            }

            10 -> {
                val queue = firstValue as ComposerQueueState
                val entry = secondValue as FlowState
                // Cancels only when the map still holds this exact entry for the request id; a
                // newer entry stored under the same id is left untouched.
                if (queue.requests.get(entry.source.requestId) == entry) {
                    queue.removeOperation(entry)
                    // The mapper receives null to report that the read was cancelled.
                    entry.mapper?.invoke(null)
                    AppLogger.infoState(
                        "composer_queue_read sid=" + queue.sessionId +
                            " requestID=" + entry.source.requestId + " result=cancelled"
                    )
                }
                return Unit
            }

            9 -> {
                val viewModel = firstValue as AutomationViewModel
                val receipt = secondValue as AutomationReceipt
                viewModel.entry.let { dependencies ->
                    if (viewModel.query != null) {
                        return Unit
                    }
                    val session = ((dependencies as AppComponent)
                        .settingsHandlers.get() as AuthSessionManager).currentSession()
                    // Continues only when a current session exists and its requiresLogin.required
                    // flag is true.
                    if (session == null || !session.requiresLogin.required) {
                        return Unit
                    }
                    viewModel.query = receipt.automationId
                    viewModel.loading = false
                    AppLogger.log(LogLevel.INFO, "Acme.State", "automation_turn_card phase=open", null)
                    val router = dependencies.routerProvider.get() as Router
                    // The detail route needs a non-blank automation id.
                    require(!receipt.automationId.isBlank())
                    // SINGLE_TOP launch mode, with the automation id and the fromConversation flag
                    // passed as route arguments.
                    router.navigateWithInterceptors(
                        RouteOptions(
                            "automation-detail",
                            null,
                            mapOf(
                                "automationID" to receipt.automationId,
                                "fromConversation" to true
                            ),
                            LaunchMode.SINGLE_TOP
                        )
                    )
                }
                return Unit
            }

            8 -> {
                val viewModel = firstValue as AutomationViewModel2
                val loading = secondValue as MutableState<Any?>
                // Loading is cleared before the view model returns to its list.
                loading.value = false
                viewModel.resetToList()
                return Unit
            }

            7 -> {
                val scope = firstValue as CoroutineScope
                val coordinator = secondValue as LazyListState
                // Scrolls to the last item. For example, 5 items give index 4, and an empty list
                // gives index 0 instead of -1.
                scope.launch { coordinator.scrollToItem((coordinator.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)) }
                return Unit
            }

            6 -> {
                val viewModel = secondValue as AutomationViewModel2
                val openCloudConversation = firstValue as (Any?) -> Any?
                val mutableUiState = viewModel.mutableState
                val stateFlow = viewModel.stateFlow
                // When automations cannot be used, nothing happens and no error is set.
                if (viewModel.canUseAutomations()) {
                    val uiState = stateFlow.value as AutomationUiState
                    // A null filter is treated as CLOUD.
                    val source = uiState.filter ?: AutomationSource2.CLOUD
                    if (source == AutomationSource2.LOCAL) {
                        // The compare-and-set loop retries until no concurrent writer changed the
                        // state between the read and the write, so other fields updated meanwhile
                        // are not lost.
                        while (true) {
                            val current = mutableUiState.value
                            if (mutableUiState.compareAndSet(
                                    current,
                                    (current as AutomationUiState).copy(error = "local_conversation_unavailable")
                                )
                            ) break
                        }
                    } else {
                        val cloudTargetId = uiState.cloudTargetId
                        if (uiState.allowsCloud && cloudTargetId != null) {
                            // The callback's Boolean result decides only whether the open is
                            // logged.
                            if (openCloudConversation.invoke(cloudTargetId) as Boolean) {
                                AppLogger.log(LogLevel.INFO, "Acme.State", "automation_conversation_open source=" + "CLOUD", null)
                            }
                        } else {
                            while (true) {
                                val current = mutableUiState.value
                                if (mutableUiState.compareAndSet(
                                        current,
                                        (current as AutomationUiState).copy(error = "cloud_environment")
                                    )
                                ) break
                            }
                            // After a cloud-environment error, the tasks are refreshed (with
                            // false).
                            viewModel.refreshTasks(false)
                        }
                    }
                }
                return Unit
            }

            5 -> {
                val state = firstValue as FocusRequester
                val composerFocus = secondValue as SoftwareKeyboardController?
                state.requestFocus()
                // Focus is requested first, and then the keyboard is shown if a controller exists.
                composerFocus?.show()
                return Unit
            }

            4 -> {
                val group = firstValue as AutomationTaskConversationGroup
                val expanded = secondValue as MutableState<Any?>
                val visibleCount = group.visible.total
                // Logs the source and the visible total before expanding the group.
                AppLogger.log(LogLevel.INFO, "Acme.State", "automation_history_open source=" + group.identity.source + " total=" + visibleCount, null)
                expanded.value = true
                return Unit
            }

            3 -> {
                (firstValue as (Any?) -> Any?)
                    .invoke(secondValue as VoiceHistoryConversation)
                return Unit
            }

            2 -> {
                val item = firstValue as SnapshotStateList<Any>
                val stateIn = secondValue as SaveableStateHolder

                // Pops only when more than one entry exists, so the root entry is never removed.
                // For example, depth 3 becomes depth 2, and "depth=2" is logged.
                if (item.size > 1) {
                    // The saved state for the top entry is discarded before the entry is removed,
                    // so the entry and its state leave together.
                    stateIn.removeState(item.last())
                    item.remove(item.last())
                    AppLogger.infoState(
                        "vm_resource_sheet"
                                + " action=" + "back"
                                + " depth=" + item.size
                    )
                }
                return Unit
            }

            1 -> {
                val progressIndicator = firstValue as LazyListState
                val state = secondValue as MutableState<Any?>
                // Computes the artwork spec from the list's current layout, its first visible
                // index and offset, and the row map held in the state.
                return HomeArtworkLoader.buildArtworkSpec(
                    progressIndicator.layoutInfo,
                    progressIndicator.firstVisibleItemIndex,
                    progressIndicator.firstVisibleItemScrollOffset,
                    state.value as Map<Any, ConversationRenderRow>
                )
            }

            else -> {
                val settingsState = firstValue as State<Any?>
                val confirmVisible = secondValue as MutableState<Any?>
                // The confirmation is shown only when no GitHub operation is busy; mode 28 is the
                // branch that then performs the disconnect.
                if (!(settingsState.value as GitHubIntegrationSettingsState).isBusy) {
                    confirmVisible.value = true
                }
                return Unit
            }
        }
    }
}
