/*
 * Performs screen-exit cleanup for a Compose DisposableEffect, choosing its steps by an integer
 * kind over three untyped slots. Most kinds remove a lifecycle observer and pair that with a
 * second teardown step, such as notifying a view model, hiding a window, reporting the page as
 * left or clearing a selection. Kind 7 instead clears a flag and stops an animated drawable.
 */
package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import app.automation.AutomationViewModel2
import app.session3.WindowPositioner
import android.graphics.drawable.AnimatedImageDrawable
import app.cytalio.AnimatedLoopCallback
import app.chat.ui.SelectionHost
import kotlin.jvm.internal.Ref
import androidx.navigation.NavBackStackEntry
import app.navigation.LifecycleCallback
import app.navigation.PageOpenTracker
import app.notification.PendingEventQueue
import app.ui3.LifecycleObserverAction

class DisposeTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : DisposableEffectResult {

    /**
     * Lets callers pass the lifecycle as the second argument; it is stored in first, which is
     * where dispose reads it.
     */
    constructor(
        second: Any?,
        lifecycle: Lifecycle,
        third: androidx.lifecycle.LifecycleEventObserver,
        kind: Int,
    ) : this(lifecycle, second, third, kind)

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        // Any kind not listed below, including 0, falls to the last branch, which hides the window
        // before removing the observer.
        when (kind) {
            9 -> {
                (second as AutomationViewModel2).onScreenExit()
                (first as Lifecycle).removeObserver(third as LifecycleEventHandler)
            }
            7 -> {
                (first as Ref.BooleanRef).element = false
                // A null drawable skips both calls, but the flag above is still cleared.
                val drawable = second as AnimatedImageDrawable?
                drawable?.unregisterAnimationCallback(third as AnimatedLoopCallback)
                drawable?.stop()
            }
            8 -> {
                (first as Lifecycle).removeObserver(second as LifecycleEventHandler)
                (third as SelectionHost).clear()
            }
            1 -> {
                (first as NavBackStackEntry).lifecycle.removeObserver(second as LifecycleCallback)
                (third as PageOpenTracker).reportFailure("PAGE_LEFT")
            }
            3 -> {
                (first as Lifecycle).removeObserver(second as LifecycleObserverAction)
                val gate = third as PendingEventQueue
                // Writes resumed inside synchronized(gate.lock), so the write is ordered with any
                // other block that holds the same lock.
                synchronized(gate.lock) {
                    gate.resumed = false
                }
            }
            else -> {
                (second as WindowPositioner).hide("exit")
                (first as Lifecycle).removeObserver(third as LifecycleEventHandler)
            }
        }
    }
}
