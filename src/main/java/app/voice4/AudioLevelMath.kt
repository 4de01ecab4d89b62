package app.voice4

/** An audio level kept to 0..1; NaN and infinities count as silence (0). */
internal fun Float.guardFinite01(): Float = if (isFinite()) coerceIn(0f, 1f) else 0f

/** Linear interpolation from [start] to [stop] by this fraction. */
internal fun Float.lerpTo(start: Float, stop: Float): Float = start + (stop - start) * this
