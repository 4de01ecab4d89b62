package app.voice.text

/**
 * Where a bloom layer's top edge falls once it is moved and stretched: the layer stands with its
 * bottom at [base] (before moving), moves down by [y] of its [height], and is scaled by [scaleY]
 * about its bottom, so its top sits [scaleY] heights above the moved bottom.
 */
fun layerTopEdge(y: Float, scaleY: Float, height: Float, base: Float): Float =
    base + height * y - height * scaleY
