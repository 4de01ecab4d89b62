package app.cytalio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The list helpers the pending frames call: a keyed lookup ([resolve], WrapperContinuation is its frame) and the
 * scroll offset a list's index click moves to ([offsetFor], [applyOffset], LayoutInvoker runs them). Written from
 * the callers' shapes; the bodies are guesses from the names.
 */
object ListUtils {
    /** Looks [key] up through [source]; no key, or no source, resolves to nothing. */
    @JvmStatic
    suspend fun resolve(source: (suspend (String) -> Any?)?, key: String?): Any? {
        if (key == null || source == null) return null
        return source(key)
    }

    /** How far item [index] of [count] items lies from the start when the whole list spans [measure]. */
    @JvmStatic
    fun offsetFor(index: Int, measure: Float, count: Int): Float =
        if (count <= 0) 0f else index.coerceIn(0, count) * (measure / count)

    /**
     * Moves the list to [target] (kept within 0 and [count] items' span is the caller's), recording the last
     * item count, the moving flag and the target in the states it is handed, and the new offset in [measure].
     */
    @JvmStatic
    fun applyOffset(
        count: Int, scope: CoroutineScope, lastCount: MutableState<Any?>, moving: MutableState<Any?>,
        lastTarget: MutableState<Any?>, measure: MutableFloatState, velocity: MutableState<Any?>, target: Float,
        start: Float,
    ) {
        scope.launch {
            moving.value = true
            lastCount.value = count
            lastTarget.value = target
            velocity.value = start
            measure.floatValue = target
            moving.value = false
        }
    }

    // RetryActionTask kind 0 opens [target] through the app's router: a URI through its URI
    // table, a name through its routes (as Router.openQbotLink does).
    @JvmStatic
    fun navigate(router: Any, target: String) {
        val r = router as app.navigation.Router
        if (target.contains(':')) r.navigateUri(app.navigation.RouteOptions(uri = target))
        else r.navigateWithInterceptors(app.navigation.RouteOptions(name = target))
    }
}
