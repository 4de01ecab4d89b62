/*
 * Implements the navigation callback on top of a NavHostController that is set later through
 * entry. navigate builds a route with appendQTransition, applies a CallbackResult made from mode
 * and z inside the navigation builder, then records the page start. Any call made before entry is
 * set is dropped.
 */
package app.auth2

import android.os.SystemClock
import app.navigation.NavigationBridge as NavigationCallback
import app.navigation.LaunchMode
import app.navigation.WorkspaceRouteGroup as Workspace
import app.util5.appendQTransition
import app.ui.ArgLambda as CallbackResult
import app.navigation.recordPageStart
import androidx.navigation.NavHostController

class EventTracker(
    val names: Set<String>,
) : NavigationCallback {
    /**
     * Volatile, so a controller set on one thread is seen by navigate and pop when they are called
     * on another.
     */
    @Volatile
    var entry: NavHostController? = null

    override fun navigate(
        name: String,
        param: Map<String, Any?>,
        mode: LaunchMode,
        z: Boolean,
    ) {
        val shouldReport = z
        val currentEntry = entry ?: return
        // Both clocks are read before navigating: wall time for the record, and elapsedRealtime,
        // which clock changes do not affect.
        val unixStartMs = System.currentTimeMillis()
        val startMs = SystemClock.elapsedRealtime()
        val task =
            appendQTransition(
                route = name,
                param = param,
            )
        val result =
            CallbackResult(
                mode,
                shouldReport,
                2,
            )
        currentEntry.navigate(task) { result(this) }
        // This runs after navigate has updated the back stack, so the start time is recorded
        // against the new destination's entry.
        recordPageStart(
            entry = currentEntry.currentBackStackEntry,
            wallMillis = unixStartMs,
            elapsedMillis = startMs,
        )
    }

    override fun navigateInWorkspace(
        workspace: String,
        name: String,
        param: Map<String, Any?>,
        mode: LaunchMode,
        z: Boolean,
    ): Boolean = false

    override fun popEntries(param: Set<Workspace>) {
        param.forEach { workspace ->
            workspace.value
        }
    }

    /**
     * False when no controller is set or when the back stack cannot be popped.
     */
    override fun pop(): Boolean = entry?.popBackStack() == true

    override fun hasRoute(name: String): Boolean = name in names
}
