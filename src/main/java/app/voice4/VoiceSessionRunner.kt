package app.voice4

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.StateFlow
import voice.overlay.ContextHolder
import voice.overlay.HostResolver
import voice.overlay.OverlayPresenter
import voice.overlay.ProcessRuntime
import voice.overlay.RealtimeVoiceController

/**
 * The foreground side of a running voice session ([SessionStartJob]): while the session runs, [RealtimeVoiceController]
 * owns it and keeps the call's foreground service and ongoing notification; when the session's scope ends (hang-up, the
 * store disposing it) the controller stops the service.
 */
object VoiceSessionRunner {
    suspend fun runVoiceSession(
        state: StateFlow<RealtimeVoiceConversationState>,
        source: RealtimeVoiceController,
        session: RealtimeVoiceSession,
    ) {
        source.overlayHandle = session
        RealtimeVoiceController.activeInstance = source
        try {
            // A call refused before it started (FailedState) keeps no service.
            if (state.value.lifecycle is FailedState) return
            source.foregroundController.start(source.currentHost)
            awaitCancellation()
        } finally {
            source.stopSession()
        }
    }

    /**
     * The controller of one session, over the app's [context]; the notification's end action ends the store's session.
     * Its overlay host is the conversation on screen (the process runtime's visible host, which `hostChanged` also
     * hands to [RealtimeVoiceController.currentHost]).
     */
    fun controllerFor(context: Context, scope: CoroutineScope): RealtimeVoiceController {
        val holder = ContextHolder(context.applicationContext)
        val runtime = ProcessRuntime.of(context)
        return RealtimeVoiceController(
            scope, holder, OverlayPresenter(holder), { VoiceSessionStore.endSession("notification_end") }, HostResolver(holder),
            { host -> host }, { runtime.state.visibleHost.value },
        )
    }
}
