package app.voice4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Coroutine scopes of the realtime voice sessions. */
object RealtimeVoiceCoroutines {
    /**
     * A new scope for one session's UI work: on the main thread, and supervised, so one failed
     * child does not cancel the others.
     */
    fun newUiSessionScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}
