package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import app.automation.AutomationViewModel2
import app.session3.WindowPositioner

/**
 * Cleanup returned from a disposable effect; the meaning of the three slots depends on kind.
 */
class DisposeTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : DisposableEffectResult {

    /**
     * Swaps the first two arguments so the lifecycle ends up in first.
     */
    constructor(
        second: Any?,
        lifecycle: Lifecycle,
        third: androidx.lifecycle.LifecycleEventObserver,
        kind: Int,
    ) : this(lifecycle, second, third, kind)

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            9 -> {
                (second as AutomationViewModel2).onScreenExit()
                (first as Lifecycle).removeObserver(third as LifecycleEventHandler)
            }
            else -> {
                (second as WindowPositioner).hide("exit")
                (first as Lifecycle).removeObserver(third as LifecycleEventHandler)
            }
        }
    }
}
