package app.auth2

/**
 * Describes a keyboard move as a scroll only.
 */
data class OverseasKeyboardMotionPlan(
    val scrollPx: Int,
    val mode: KeyboardMotionMode,
) {
    // The translation of this plan is always zero
    override fun toString(): String =
        "OverseasKeyboardMotionPlan(translationPx=0, scrollPx=$scrollPx, mode=$mode)"
}
