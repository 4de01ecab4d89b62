package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

/** Logs the keyboard visibility and the window fallback of the composer plus menu. */
internal class PlusMenuTelemetry(
    private val anyKeyboardVisible: MenuPlacement,
    private val activityWindowVisible: Boolean,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; this only writes one log line.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.logApp(
            "composer_plus_menu ime_visible=${anyKeyboardVisible.imeVisible} window_fallback=$activityWindowVisible",
        )
    }
}
