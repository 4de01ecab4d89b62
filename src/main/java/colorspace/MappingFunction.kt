/*
 * Adapts an Rgb color space's transfer functions into a one-argument function: kind 0 clamps the
 * numeric input to component 0's range and then applies eotfOrig, and any other kind applies
 * oetfOrig and then clamps its result to that range.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package colorspace

import androidx.compose.ui.graphics.colorspace.Rgb
import kotlin.jvm.internal.Lambda

class MappingFunction(
    val owner: Rgb,
    val kind: Int,
) : Lambda<Any>(1), Function1<Any, Any> {
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                val v = value as Number
                val x = v.toDouble()
                owner.eotfOrig.invoke(x.coerceIn(owner.getMinValue(0).toDouble(), owner.getMaxValue(0).toDouble()))
            }

            else -> {
                val v = value as Number
                val x = v.toDouble()
                owner.oetfOrig.invoke(x).coerceIn(owner.getMinValue(0).toDouble(), owner.getMaxValue(0).toDouble())
            }
        }
    }
}
