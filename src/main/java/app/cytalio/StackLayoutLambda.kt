package app.cytalio

import androidx.compose.ui.layout.Placeable

/** Places both children at the origin, one over the other. */
fun stackPlacement(first: Placeable, second: Placeable): Placeable.PlacementScope.() -> Unit = {
    first.placeRelative(0, 0)
    second.placeRelative(0, 0)
}

/** Places [second] directly below [first]. */
fun columnPlacement(first: Placeable, second: Placeable): Placeable.PlacementScope.() -> Unit = {
    first.placeRelative(0, 0)
    second.placeRelative(0, first.height)
}
