package app.ui3

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

/**
 * Placement block of the workspace layout ([WorkspaceLayoutMeasure]): kind 0, the only kind the
 * layout uses, places the moving layer at the drag offset [transitionProgress] (in pixels), as
 * [WorkspaceTransitionModifier]'s kind 1 translates it; when [reversed] is set the layer stays at 0.
 */
internal class PlaceContentAction(
    private val reversed: Boolean,
    private val transitionProgress: () -> Float,
    private val placeable: Placeable,
    private val kind: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val x = if (reversed) 0 else transitionProgress().roundToInt()
        with(scope) { placeable.place(x, 0) }
    }
}
