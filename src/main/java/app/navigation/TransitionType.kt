package app.navigation

/**
 * How a page change animates: no animation, or one of the styles declared beside it (cover,
 * parallax, fade; see toTransitionParam and mapTransitionSlot). A route carries it as its
 * qTransition parameter, and a page interceptor may pick one.
 */
sealed class TransitionType {
    /** The page changes with no animation. */
    object None : TransitionType()
}
