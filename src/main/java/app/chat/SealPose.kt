package app.chat

/**
 * A pose of the home stamp's seal: its vertical offset [y], its [scale] and its [rotation] in
 * degrees. The stamp animation moves between poses with [lerp].
 */
data class SealPose(
    val y: Float,
    val scale: Float,
    val rotation: Float,
) {
    /** The pose [fraction] of the way from this one to [target]. */
    fun lerp(target: SealPose, fraction: Float): SealPose = SealPose(
        y = y + (target.y - y) * fraction,
        scale = scale + (target.scale - scale) * fraction,
        rotation = rotation + (target.rotation - rotation) * fraction,
    )
}
