package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import app.automation.AutomationViewModel2
import app.session3.WindowPositioner
import android.graphics.drawable.AnimatedImageDrawable
import app.cytalio.AnimatedLoopCallback
import app.chat.ui.SelectionHost
import kotlin.jvm.internal.Ref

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
            7 -> {
                (first as Ref.BooleanRef).element = false
                val drawable = second as AnimatedImageDrawable?
                drawable?.unregisterAnimationCallback(third as AnimatedLoopCallback)
                drawable?.stop()
            }
            8 -> {
                (first as Lifecycle).removeObserver(second as LifecycleEventHandler)
                (third as SelectionHost).clear()
            }
            else -> {
                (second as WindowPositioner).hide("exit")
                (first as Lifecycle).removeObserver(third as LifecycleEventHandler)
            }
        }
    }
}
