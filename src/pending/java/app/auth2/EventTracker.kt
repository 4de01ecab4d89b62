package app.auth2

import android.os.SystemClock
import app.navigation.NavigationCallback
import app.navigation.LaunchMode
import app.navigation.Workspace
import app.routing.TimerUtils
import app.ui.CallbackResult
import androidx.navigation.NavHostController

/**
 * Tracks only after entry is set; until then track returns without doing anything.
 */
class EventTracker(
    val names: Set<String>,
) : NavigationCallback {
    /**
     * Volatile because entry may be set and read from different threads.
     */
    @Volatile
    var entry: NavHostController? = null

    override fun track(
        name: String,
        param: Map<String, Any?>,
        mode: LaunchMode,
        shouldReport: Boolean,
    ) {
        val currentEntry = entry ?: return
        // Wall-clock and elapsed time are both captured before the route is sent, so the recorded
        // timing covers the dispatch.
        val unixStartMs = System.currentTimeMillis()
        val startMs = SystemClock.elapsedRealtime()
        val task =
            TimerUtils.buildRoute(
                name = name,
                params = param,
            )
        val result =
            CallbackResult(
                navigator = mode,
                shouldReport = shouldReport,
                errorLogLvl = 2,
            )
        currentEntry.o(task, result)
        app.navigation.NavigationTimings.record(
            webViewHolder = currentEntry.h(),
            startUnixMs = unixStartMs,
            startElapsedMs = startMs,
        )
    }

    override fun shouldIntercept(
        workspace: String,
        name: String,
        param: Map<String, Any?>,
        mode: LaunchMode,
        shouldReport: Boolean,
    ): Boolean = false

    override fun validateParams(param: Set<Workspace>) {
        param.forEach { workspace ->
            workspace.value
        }
    }

    /**
     * False when entry is null.
     */
    override fun pop(): Boolean = entry?.popBackStack() == true

    /**
     * A name is allowed only if it is in the set given at construction.
     */
    override fun isAllowed(name: String): Boolean = name in names
}
