package app.ui3

/** The task sheet's measured size: its [width] in pixels, the offset at which it is fully off screen. */
data class SheetMetrics(val width: Float)
