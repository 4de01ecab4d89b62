/*
 * Plays a short pulse: when levelSource is nonzero, it snaps the animatable to 0.72 and eases it
 * back to 0 over 140 ms; at zero nothing happens.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.IntState

class VoiceLevelAnimator(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val levelSource: IntState,
) {
    suspend fun animate() {
        if (levelSource.intValue == 0) return
        animatable.snapTo(0.72f)
        animatable.animateTo(0f, tween(140))
    }
}
