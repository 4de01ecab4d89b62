/*
 * Runs a timed footnote jump as a suspend block. It scrolls the target row into view, keeps it
 * marked visible for about 1.2 seconds, then resets the shared flags and logs the jump.
 */
package app.chat

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Brings the target footnote row into view twice while it is highlighted, then clears the jump. */
internal class FootnoteJumpSuspend(
    private val state: MutableState<String?>,
    private val footnoteTarget: Footnote,
    private val jumpFlag: TextBoundsOffsetModifier,
    private val jumpRequest: BringIntoViewRequester,
    private val density: Density,
    private val sizeState: MutableState<IntSize>,
    private val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the row whose id matches the pending jump acts.
        if (state.value != footnoteTarget.id) {
            return
        }
        jumpFlag.ready = true
        try {
            // Wait one frame before scrolling.
            withFrameNanos { }
            // The rectangle is recomputed at each call, so the second scroll uses the row size
            // measured by then.
            jumpRequest.bringIntoView(scrollerFor(density, sizeState))
            visibleState.value = true
            delay(180)
            jumpRequest.bringIntoView(scrollerFor(density, sizeState))
            delay(1020)
        } finally {
            // This block runs on cancellation too, so the highlight, the ready flag and the
            // pending target never stay set; clearing state ends the jump for every row.
            visibleState.value = false
            jumpFlag.ready = false
            state.value = null
        }
        // Reached only on normal completion; a cancelled jump is not logged.
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "markdown_footnote_jump index=${footnoteTarget.number} " +
                "resolved=true rowPx=${sizeState.value.width}x${sizeState.value.height} marginDp=16/132",
            null,
        )
    }

    companion object {
        /** Area to bring into view: the row plus 16dp above and 132dp below, or null before layout. */
        fun scrollerFor(
            density: Density,
            sizeState: MutableState<IntSize>,
        ): Rect? {
            // Example at density 2 for a 300x100 px row: margins of 32 px and 264 px give Rect(0,
            // -32, 300, 364).
            if (sizeState.value == IntSize.Zero) return null
            val clearPx = with(density) { 16.dp.toPx() }
            val heightPx = with(density) { 132.dp.toPx() }
            val size = sizeState.value
            return Rect(0f, -clearPx, size.width.toFloat(), size.height + heightPx)
        }
    }
}
