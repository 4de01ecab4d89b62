/*
 * Loops an animated image by restarting it each time its animation ends, as long as both the
 * shared flag and the enabled lambda allow it.
 */
package app.cytalio

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class AnimatedLoopCallback(
    private val state: Ref.BooleanRef,
    private val drawable: AnimatedImageDrawable?,
    private val enabled: MutableState<() -> Boolean>
) : Animatable2.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable) {
        if (state.element && enabled.value()) {
            // Restarts the drawable given to the constructor and ignores the callback's argument.
            this.drawable?.start()
        }
    }
}
