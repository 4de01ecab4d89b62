/*
 * Turns the top-left corner of a float rectangle into an integer offset; the Density argument is
 * only cast, never read.
 */
package app.chat

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Offset lambda that moves content to the rounded position of [origin].
 */
class OffsetLambda(private val origin: FloatRect, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        p1 as Density
        return when (mode) {
            0 -> {
                // Example: left 3.5 and top -1.2 give IntOffset(4, -1).
                IntOffset(origin.left.roundToInt(), origin.top.roundToInt())
            }
            else -> {
                IntOffset(origin.left.roundToInt(), origin.top.roundToInt())
            }
        }
    }
}
