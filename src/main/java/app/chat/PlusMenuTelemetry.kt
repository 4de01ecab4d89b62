package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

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

    companion object {
        /** Logs one placement of the plus menu (its effect runs once per change of placement). */
        suspend fun onPlacement(placement: MenuPlacement, windowFallback: Boolean) =
            coroutineScope { PlusMenuTelemetry(placement, windowFallback).invoke(this) }
    }
}

/** The menu is lifted above the composer exactly while the keyboard shows. */
internal val MenuPlacement.imeVisible: Boolean
    get() = coverAnchor
