/*
 * Runs an endless four-dot animation. Dots 1 and 3 move to the start offset and dots 2 and 4 to
 * zero. Each cycle then launches one helper animation per dot in the caller's scope, waits four
 * seconds and restores those positions.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TypingDotsAnimation(
    private val dot1Animation: AnimatedFloat,
    private val dot2Animation: AnimatedFloat,
    private val dot3Animation: AnimatedFloat,
    private val dot4Animation: AnimatedFloat,
    private val dotsState: Any
) {
    suspend fun CoroutineScope.animateDots() {
        val startOffset = -17.142857f
        val endOffset = 0f

        dot1Animation.animateTo(startOffset)
        dot2Animation.animateTo(endOffset)
        dot3Animation.animateTo(startOffset)
        dot4Animation.animateTo(endOffset)

        // The loop never exits, so it stops only when the calling coroutine is cancelled. Launched
        // jobs are not awaited before the reset.
        while (true) {
            launch {
                animateDot4(dot2Animation)
            }
            launch {
                animateHorizontalFloat(dot1Animation, dotsState)
            }
            launch {
                animateHorizontalFloat2(dot4Animation)
            }
            launch {
                animateVerticalFloat(dot3Animation, dotsState)
            }

            delay(4000L)

            dot1Animation.animateTo(startOffset)
            dot2Animation.animateTo(endOffset)
            dot3Animation.animateTo(startOffset)
            dot4Animation.animateTo(endOffset)
        }
    }
}
