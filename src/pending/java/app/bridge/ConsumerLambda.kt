package app.bridge

import anim.AnimDefaults
import anim.AnimationFrame
import anim.FramePayload
import kotlin.jvm.internal.Lambda
import pointer.PointerChange
import pointer.PointerMath
import shape.Contour

class ConsumerLambda(
    val callback: Function2<Any?, Any?, Any?>,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    constructor(callback: Function2<Any?, Any?, Any?>) : this(callback, 1) {
        val crop = AnimDefaults.spec
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                p1 as Contour
                callback(p1, null)
            }

            // Kind 1 passes the frame's current value and the payload amount; a payload that is
            // not a FramePayload fails the cast.
            1 -> {
                p1 as AnimationFrame
                val crop = AnimDefaults.spec
                val value = p1.valueState.getValue()
                val maxPx = p1.payload as FramePayload
                callback(value, maxPx.amount)
            }

            else -> {
                p1 as PointerChange
                val w = PointerMath.positionDelta(p1, false)
                // The upper 32 bits of the packed delta carry a float's bits; these are read as
                // the height passed to the callback.
                val heightPx = Float.fromBits((w shr 32).toInt())
                callback(p1, heightPx)
                // The change is consumed only after the callback has seen it.
                p1.consume()
            }
        }
        return Unit
    }
}
