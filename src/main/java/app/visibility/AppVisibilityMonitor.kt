package app.visibility

import android.os.SystemClock
import app.lifecycle.MainThreadPoster
import app.ui.ActionLambda2
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the app is on screen, set from the process lifecycle (start: foreground, stop:
 * background), and the listeners told of each change. The graph builds it (FactoryProvider key
 * 69); a listener hears nothing until its group (gated or not) is activated.
 */
class AppVisibilityMonitor(
    listeners: Set<AppVisibilityListener>,
    private val poster: MainThreadPoster,
) {
    val listeners: List<AppVisibilityListener> = listeners.toList()

    /** The gate values already activated; each one activates its listeners once. */
    val gatedValues: MutableSet<Boolean> = Collections.synchronizedSet(LinkedHashSet())

    private val state = MutableStateFlow(AppState.BACKGROUND)
    private val foreground = MutableStateFlow(false)

    val stateReader: StateFlow<AppState> = state.asStateFlow()

    @get:JvmName("foregroundFlow")
    val isForeground: StateFlow<Boolean> = foreground.asStateFlow()

    fun isForeground(): Boolean = state.value == AppState.FOREGROUND

    /**
     * Activates the listeners whose isGated equals [gated], on the main thread; a listener of
     * that group hears the current foreground at once.
     */
    fun activate(gated: Boolean) {
        poster.post(ActionLambda2(this, gated, 1))
    }

    /** Records a lifecycle change and tells the activated listeners when the state changed. */
    fun setState(newState: AppState) {
        if (state.value == newState) return
        state.value = newState
        foreground.value = newState == AppState.FOREGROUND
        val active = listeners.filter { it.isGated in gatedValues }
        dispatch(active, AppVisibilityEvent(newState, true, SystemClock.elapsedRealtime()))
    }

    fun dispatch(targets: List<AppVisibilityListener>, event: AppVisibilityEvent) {
        for (listener in targets) {
            if (event.state == AppState.FOREGROUND) listener.onForeground(event) else listener.onBackground(event)
        }
    }
}
