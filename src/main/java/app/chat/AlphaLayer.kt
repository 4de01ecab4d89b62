package app.chat

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * A graphics-layer block that reads an animated alpha from a state; id 10 is the task list's new-task
 * button, which fades with fabVisibility. Reading the state inside the layer block keeps the fade out of
 * recomposition.
 */
internal class AlphaLayer(
    private val state: State<*>,
    private val id: Int
) : (GraphicsLayerScope) -> Unit {
    override operator fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = (state.value as Number).toFloat()
    }
}
