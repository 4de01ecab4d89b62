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

/** The new page covers the current one, which stays in place; [value] is carried as "cover:value". */
data class CoverTransition(val value: String) : TransitionType()

/** Both pages slide, at two rates; carried as "parallax:first:second". */
data class ParallaxTransition(val first: String, val second: String) : TransitionType()

/** The pages cross-fade; [value] is carried as "fade:value". */
data class FadeTransition(val value: String) : TransitionType()
