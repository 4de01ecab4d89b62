/*
 * Builds a click handler that acts only while running is set, enabled is true and listening is
 * false. It clears the running and started flags first. It then either re-enables voice input on
 * an existing presentation session or, given a catalog service, resets the transcript and composer
 * focus, marks the first-use guide done and starts a new-task voice session with a centered orb.
 * The old started flag decides whether the launch is logged as home_list or new_task, and it is
 * passed into the session content.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.PresentationHandle
import app.voice4.FirstUseGuideStore
import app.voice4.RealtimeVoiceSession
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import app.voice4.VoiceOrbPlacement
import app.voice4.VoiceSessionStore
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

fun voiceStartAction(
    enabled: Boolean,
    session: PresentationHandle?,
    voiceSession: VoiceCatalogService?,
    homeComposer: HomeComposerState,
    editingState: FirstUseGuideStore,
    voiceSessionStore: VoiceSessionStore,
    entryPoint: SessionMarker,
    running: MutableState<Boolean>,
    listening: MutableState<Boolean>,
    wasStarted: MutableState<Boolean>,
    transcript: MutableState<String?>,
    partialText: MutableState<String?>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController,
    busy: MutableState<Boolean>,
    lastStatus: MutableState<Boolean>,
    errorDialog: TeamDashboardListContent,
    errorDialogOwner: MutableState<String?>,
    targetInfo: MutableState<NewTaskTarget?>,
    dashboardConsent: MutableState<Boolean>,
    modelDialog: MutableState<Boolean>,
    integrationsConsent: MutableState<Boolean>,
    ): () -> Unit =
    {
        if (running.value && enabled && !listening.value) {
            // Cleared first, so a second call in the same state does nothing.
            running.value = false
            // Read before the reset on the next line; it feeds lastStatus, the session content and
            // the log source.
            val displayConnecting = wasStarted.value
            wasStarted.value = false
            // With neither a session nor a voiceSession, the handler only clears the two flags.
            if (session != null) {
                (session.session as RealtimeVoiceSession).enableVoiceInput()
            } else {
                if (voiceSession != null) {
                    transcript.value = null
                    partialText.value = null
                    homeComposer.ui?.inputState?.focused = false
                    clearComposerFocus(focusManager, keyboardController)
                    editingState.markFirstUseGuideCompleted()
                    busy.value = false
                    lastStatus.value = displayConnecting
                    val content = VoiceSessionContent(
                        displayConnecting,
                        errorDialog,
                        voiceSession,
                        errorDialogOwner,
                        targetInfo,
                        dashboardConsent,
                        modelDialog,
                        integrationsConsent,
                    )
                    val handle = voiceSessionStore.startSession(
                        entryPoint,
                        TaskLaunchMode.NEW_TASK,
                        VoiceOrbPlacement.CENTERED,
                        content,
                    )
                    val source = if (displayConnecting) "home_list" else "new_task"
                    val product = targetInfo.value?.product
                    // True only when the chosen target has an environment id;
                    // defaultTargetTransportSupported is always logged as false.
                    val hasResource = targetInfo.value?.environmentId != null
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Voice",
                        "realtime_voice_entry source=$source defaultProduct=$product " +
                            "defaultEnvironmentResolved=$hasResource defaultTargetTransportSupported=false",
                        null,
                    )
                    // Starts the handle returned by startSession with true, after the entry has
                    // been logged.
                    handle.session.beginStart(true)
                }
            }
        }
    }
