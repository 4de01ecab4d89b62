/*
 * Holds one callback whose behaviour depends on kind. Kinds 0 to 3 cast the argument to a model, a
 * mode string or a Boolean and pass it to the matching controller setter, but only when enabled.
 * Any other kind treats the argument as a DisposableEffectScope, sets the controller active and
 * returns a cleanup task. A wrong argument type throws ClassCastException.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectScope
import app.bridge.CleanupTask
import app.model.AvailableModel

class EffectCallback(
    private val enabled: Boolean,
    private val controller: SessionController,
    private val kind: Int,
) : (Any?) -> Any? {

    private fun startEffect(t: DisposableEffectScope): CleanupTask {
        controller.setActive(enabled)
        return CleanupTask(29, controller)
    }

    /**
     * Builds the effect variant, because kind 4 falls to the else branch of invoke.
     */
    constructor(controller: SessionController, enabled: Boolean) : this(enabled = enabled, controller = controller, kind = 4)

    /**
     * Kinds 0 to 3 return Unit; the effect kind returns the CleanupTask.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val model = p1 as AvailableModel
            if (enabled) controller.selectModel(model)
            Unit
        }
        1 -> {
            val mode = p1 as String
            if (enabled) controller.cacheMap.selectMode(mode)
            Unit
        }
        2 -> {
            val enabledValue = p1 as Boolean
            if (enabled) controller.selectIdeSpec(enabledValue)
            Unit
        }
        3 -> {
            val enabledValue = p1 as Boolean
            if (enabled) controller.setPlanMode(enabledValue)
            Unit
        }
        else -> startEffect(p1 as DisposableEffectScope)
    }
}
