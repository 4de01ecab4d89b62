package actions

import androidx.compose.runtime.MutableFloatState
import core.LayoutPreferences

/** The pane divider's callbacks (written from AdaptiveLayoutContent's calls): 24 moves the pane, 25 saves its width. */
class StateCallbacks(private val kind: Int, private val target: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            24 -> (target as MutableFloatState).floatValue = (value as Number).toFloat()
            else -> (target as LayoutPreferences).savePaneSize((value as Number).toInt())
        }
        return Unit
    }
}
