/*
 * Applies one animated float from a Compose State to a graphics layer. case_position chooses which
 * layer properties it drives: alpha, rotation, uniform scale, or a combined stamp pose. Each
 * invoke reads state.value afresh, so the layer follows the animation as it runs.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.chat.AnimationStep
import app.chat.StampAnimations

class GraphicsLayerLambda(
    val state: State<Float>,
    val case_position: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(p1: GraphicsLayerScope) {
        // Cases 0 to 10 copy the value unchanged. Case 11 and every other position first remap it
        // through AnimationStep ranges.
        when (case_position) {
            0 -> p1.alpha = state.value
            1 -> p1.alpha = state.value
            2 -> p1.alpha = state.value
            3 -> p1.alpha = state.value
            4 -> p1.rotationZ = state.value
            5 -> p1.rotationZ = state.value
            6 -> {
                p1.scaleX = state.value
                p1.scaleY = state.value
            }
            7 -> p1.rotationZ = state.value
            8 -> p1.rotationZ = state.value
            9 -> p1.rotationZ = state.value
            10 -> {
                p1.scaleX = state.value
                p1.scaleY = state.value
            }
            11 -> {
                val step_PERMISSION = AnimationStep.STAMP
                run {
                    val f = state.value
                    val t = step_PERMISSION.interpolate(f)
                    p1.alpha = t
                    // As t rises from 0 to 1, the layer fades in, tilts to -10 degrees and rises
                    // from 8 dp below. For example, t = 0.5 gives alpha 0.5, rotation -5 and an
                    // offset of 4 dp in pixels.
                    p1.rotationZ = -10.0F * t
                    p1.translationY = (1.0F - t) * (p1.density * 8)
                }
            }
            else -> {
                p1.apply {
                    val spring = StampAnimations.stampSpringBouncy
                    val stamp = StampAnimations.stampSpringTight
                    val f = state.value
                    val t = AnimationStep.SEAL_IMPACT.interpolate(f)
                    // The pose comes from the latest phase already reached. From SEAL_REST onward
                    // it moves from tight toward default. From SEAL_REBOUND it moves from bouncy
                    // toward tight. Before both, it moves from soft toward bouncy, driven by the
                    // impact progress t.
                    val sealPose =
                        if (f >= AnimationStep.SEAL_REST.start) {
                            val lerpProgress = AnimationStep.SEAL_REST.interpolate(f)
                            stamp.lerp(StampAnimations.stampSpringDefault, lerpProgress)
                        } else if (f >= AnimationStep.SEAL_REBOUND.start) {
                            val lerpProgress = AnimationStep.SEAL_REBOUND.interpolate(f)
                            spring.lerp(stamp, lerpProgress)
                        } else {
                            StampAnimations.stampSpringSoft.lerp(spring, t)
                        }
                    val scale = sealPose.scale
                    this.alpha = t
                    this.rotationZ = sealPose.rotation
                    this.scaleX = scale
                    this.scaleY = scale
                    val y = sealPose.y
                    this.translationY = (density * y)
                }
            }
        }
    }
}
