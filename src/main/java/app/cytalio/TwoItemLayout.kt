/*
 * Places two measured items in a column, with the second at its own x and at firstY plus the
 * first's height plus spacing, e.g. 10 + 40 + 8 = 58.
 */
package app.cytalio

import androidx.compose.ui.layout.Placeable

class TwoItemLayout(
    private val first: Placeable,
    private val firstX: Int,
    private val firstY: Int,
    private val second: Placeable,
    private val secondX: Int,
    private val spacing: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        layout.run { first.place(firstX, firstY, 0f) }
        layout.run { second.place(secondX, firstY + first.height + spacing, 0f) }
    }
}
