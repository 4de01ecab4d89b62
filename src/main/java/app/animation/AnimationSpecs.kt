// The animation calls app.cytalio.FloatAnimation makes under these names (no file holds them):
// a float animation state from a start value and velocity, and a run of it to a target with a spec, each frame
// handed to a block; the spring spec FloatAnimation builds is Compose's SpringSpec.
package app.animation

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateTo

/** The spring FloatAnimation runs: damping ratio, stiffness, visibility threshold. */
typealias PageState = SpringSpec<Float>

object AnimationSpecs {
    /** A float animation state starting at [initialValue] with [initialVelocity] ([mask]: the defaults' mask). */
    fun b(initialValue: Float, initialVelocity: Float, mask: Int): AnimationState<Float, AnimationVector1D> =
        AnimationState(initialValue, initialVelocity)

    /** Animates [state] to [targetValue] with [spec], handing each frame to [block]. */
    suspend fun i(
        state: AnimationState<Float, AnimationVector1D>,
        targetValue: Float,
        spec: AnimationSpec<Float>,
        sequentialAnimation: Boolean,
        block: (AnimationScope<Float, AnimationVector1D>) -> Any?,
    ) {
        state.animateTo(targetValue, spec, sequentialAnimation) { block(this) }
    }
}
