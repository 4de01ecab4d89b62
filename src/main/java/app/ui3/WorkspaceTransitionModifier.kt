package app.ui3

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics-layer block for the workspace transitions, driven by [transitionProgress].
 * Kind 0 fades the base layer out, kind 1 follows the drag offset and adds a shadow while
 * the layer is between its edges, kind 2 slides and fades the layer in. When [reversed]
 * is set the layer is not moved.
 */
private class WorkspaceTransitionModifier(
    private val reversed: Boolean,
    private val transitionProgress: () -> Float,
    private val metrics: TransitionMetrics,
    private val kind: Int
) : (GraphicsLayerScope) -> Unit {

    /**
     * This constructor always selects kind 2, the slide-and-fade-in layer.
     */
    constructor(transitionProgress: () -> Float, metrics: TransitionMetrics, reversed: Boolean) :
        this(reversed, transitionProgress, metrics, 2)

    override fun invoke(scope: GraphicsLayerScope) {
        // Default value for alpha, translation or shadow whenever the layer is reversed or the
        // shadow condition fails.
        var fallback = 0f
        when (kind) {
            0 -> {
                scope.alpha = if (!reversed) {
                    (1f - transitionProgress() / metrics.width).coerceIn(0f, 1f) * metrics.baseAlpha
                } else {
                    fallback
                }
            }
            1 -> {
                scope.translationX = if (reversed) 0f else transitionProgress()
                if (!reversed) {
                    val offset = transitionProgress()
                    val width = metrics.width
                    val elevation = metrics.elevation
                    // Shadow only while the layer sits strictly between its resting edges.
                    if (!(width <= 0f) && !(elevation <= 0f) && (offset > 0.5f && offset < width - 0.5f)) {
                        fallback = elevation
                    }
                }
                // Written on every frame so the shadow clears as soon as the layer reaches an
                // edge.
                scope.shadowElevation = fallback
            }
            else -> {
                // Assumes a non-zero width; progress is clamped so overshoot stays within 0 to 1.
                val progress = (transitionProgress() / metrics.width).coerceIn(0f, 1f)
                // Slides from minus slideDistance to 0: at progress 0.5 and slideDistance 40 the
                // offset is -20.
                scope.translationX = if (!reversed) -metrics.slideDistance * (1f - progress) else fallback
                // Forward alpha only spans 0.92 to 1, a subtle fade; reversed alpha follows
                // progress directly.
                scope.alpha = if (!reversed) progress * 0.08f + 0.92f else progress
            }
        }
    }
}
