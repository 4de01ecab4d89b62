/*
 * Places two measured children, the first at the origin and the second at a given pixel offset.
 */
package app.chat

import androidx.compose.ui.layout.Placeable

private class PlaceablesLayout(private val first: Placeable, private val second: Placeable, private val secondX: Int, private val secondY: Int,) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            first.place(0, 0)
            second.place(secondX, secondY)
        }
    }
}
