/*
 * Adapts one-argument callbacks to a two-argument callback, with kind choosing how the argument is
 * unpacked. An outline is passed with null, and an animation frame is passed as its value and
 * scalar velocity. A pointer change is passed with its horizontal movement, and the change is
 * consumed afterwards.
 */
package app.bridge

import androidx.compose.animation.core.AnimationScope as AnimationFrame
import androidx.compose.animation.core.AnimationVector1D as FramePayload
import kotlin.jvm.internal.Lambda
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.graphics.Outline as Contour
import androidx.compose.ui.input.pointer.PointerInputChange as PointerChange
import androidx.compose.ui.input.pointer.positionChange

class ConsumerLambda(
    val callback: Function2<Any?, Any?, Any?>,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Defaults to kind 1, the animation-frame branch.
     */
    constructor(callback: Function2<Any?, Any?, Any?>) : this(callback, 1) {
        val crop = Float.VectorConverter
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                p1 as Contour
                callback(p1, null)
            }

            1 -> {
                p1 as AnimationFrame<*, *>
                val crop = Float.VectorConverter
                val value = p1.value
                val maxPx = p1.velocityVector as FramePayload
                callback(value, maxPx.value)
            }

            else -> {
                p1 as PointerChange
                // Offset packs x into the upper 32 bits, so a movement of (3, -2) passes 3f.
                val w = p1.positionChange().packedValue
                val heightPx = Float.fromBits((w shr 32).toInt())
                callback(p1, heightPx)
                // The change is consumed only after the callback has run.
                p1.consume()
            }
        }
        return Unit
    }
}
