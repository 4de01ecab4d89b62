/*
 * Casts each incoming value to Bounds and passes it to onBounds along with the session read from
 * holder as a ThreadIdValue.
 */
package app.chat

import app.graphics.Bounds

class BoundsHandler(
    private val onBounds: (Any?, Bounds) -> Unit,
    private val holder: Identifiable2,
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if value is not Bounds or holder is not a
                // ThreadIdValue.
                val bounds: Bounds = value as Bounds
                onBounds((holder as ThreadIdValue).session, bounds)
            }

            else -> {
                val bounds: Bounds = value as Bounds
                onBounds((holder as ThreadIdValue).session, bounds)
            }
        }
    }
}
