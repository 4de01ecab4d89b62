package voice.overlay

import android.content.Context
import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.NavigationState
import app.voice4.VoiceSessionStore
import app.voiceruntime.RuntimeScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The single realtime-voice runtime of the process (graph key 82): it follows sign-in and
 * navigation on its main-thread scope, ends a live call on sign-out, and tells the call's overlay
 * when the conversation on screen changes.
 */
class ProcessRuntime(
    val auth: AuthSessionManager,
    val navigation: NavigationState,
    val store: VoiceSessionStore,
    runtimeScope: Any,
) {
    val scope: CoroutineScope = (runtimeScope as RuntimeScope).scope

    /** True while a voice call is live. */
    val active: StateFlow<Boolean> = store.currentState.map { it != null }.stateIn(scope, SharingStarted.Eagerly, false)

    val state = RuntimeState(
        logger = { message -> AppLogger.log(LogLevel.INFO, "Alnevio.Voice", message, null) },
        endedCallback = {
            val running = store.currentState.value != null
            if (running) store.endSession("signed_out")
            running
        },
        signOutCallback = { reason ->
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_session_ended reason=$reason", null)
            RealtimeVoiceController.activeInstance?.stopSession()
        },
        hostChanged = { app.session3.ActionDispatcher(24)(it) },
    )

    /** Ends the live call so that the next one starts with the current settings. */
    fun restart() {
        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_process_runtime_restart", null)
        store.endSession("restart")
    }

    companion object {
        /** The process's runtime in the app graph (key 82) of [context]'s application. */
        fun of(context: Context): ProcessRuntime {
            val component = (context.applicationContext as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.startup2.AppComponent
            return component.binding82.get() as ProcessRuntime
        }
    }
}
