package app.chat

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween

/*
 * The single moves of the typing dots that TypingDotsAnimation launches each 4000 ms round: every dot
 * swings between its rest offset (0) and the far offset (-120/7 dp) and back within the round.
 * The round's shared spec (TypingDotsAnimation's dotsState) paces the dots that take it when it is
 * an AnimationSpec; the others keep their own timing so the four dots stay out of step.
 */

/** The far offset of a dot's swing, as TypingDotsAnimation resets the odd dots to. */
private const val DOT_FAR_OFFSET = -17.142857f

/** One leg of a swing, in ms: four legs fit a round with room to rest. */
private const val DOT_LEG_MS = 700

@Suppress("UNCHECKED_CAST")
private fun legSpec(shared: Any?, delayMs: Int): AnimationSpec<Float> =
    (shared as? AnimationSpec<Float>) ?: tween(DOT_LEG_MS, delayMs, FastOutSlowInEasing)

/** The fourth dot's move (run on the second dot): out to the far offset and back to rest. */
internal suspend fun animateDot4(dot: AnimatedFloat) {
    dot.animateTo(DOT_FAR_OFFSET, tween(DOT_LEG_MS, 300, LinearOutSlowInEasing))
    dot.animateTo(0f, tween(DOT_LEG_MS, 0, LinearOutSlowInEasing))
}

/** A dot that starts at the far offset slides in to rest and out again, paced by [shared]. */
internal suspend fun animateHorizontalFloat(dot: AnimatedFloat, shared: Any) {
    dot.animateTo(0f, legSpec(shared, 0))
    dot.animateTo(DOT_FAR_OFFSET, legSpec(shared, 0))
}

/** A dot at rest swings out and back, half a leg behind the first dot. */
internal suspend fun animateHorizontalFloat2(dot: AnimatedFloat) {
    dot.animateTo(DOT_FAR_OFFSET, tween(DOT_LEG_MS, DOT_LEG_MS / 2, FastOutSlowInEasing))
    dot.animateTo(0f, tween(DOT_LEG_MS, 0, FastOutSlowInEasing))
}

/** The third dot (from the far offset) rises to rest and falls back, paced by [shared]. */
internal suspend fun animateVerticalFloat(dot: AnimatedFloat, shared: Any) {
    dot.animateTo(0f, legSpec(shared, DOT_LEG_MS))
    dot.animateTo(DOT_FAR_OFFSET, legSpec(shared, 0))
}
