package app.navigation

/**
 * How an overlay of the [OverlayManager] enters and leaves the screen; [None] shows and hides it
 * with no animation.
 */
sealed class OverlayTransition {
    /** The overlay appears and goes with no animation. */
    object None : OverlayTransition()
}
