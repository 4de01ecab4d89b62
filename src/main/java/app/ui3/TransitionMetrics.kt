package app.ui3

/**
 * Sizes of a workspace transition, in pixels: the travel width, the base layer's full alpha, the
 * shadow elevation of the moving layer and how far the incoming layer slides.
 */
class TransitionMetrics(
    val width: Float,
    val baseAlpha: Float,
    val elevation: Float,
    val slideDistance: Float,
)
