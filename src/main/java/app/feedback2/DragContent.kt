package app.feedback2

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.jvm.internal.Ref
import qbot.FeedScroller

/*
 * The drag surface DragGestureHandler kind 0 recomposes, written from its call (state, onDragEnd, onDragAbort,
 * modifier, scale): a box whose vertical drags run kind 1 over the state's feed scroller, one handler (with its
 * time and velocity refs) a gesture. Guesses from the names.
 */

/** What the drag surface moves. */
class DragState(val scroller: FeedScroller)

@Composable
fun DragContent(state: DragState, onDragEnd: () -> Unit, onDragAbort: () -> Unit, modifier: Modifier, scale: Float) {
    Box(
        modifier.pointerInput(state, scale) {
            var step: DragGestureHandler? = null
            detectVerticalDragGestures(
                onDragStart = { step = DragGestureHandler(scale, Ref.LongRef(), Ref.FloatRef(), state.scroller, onDragEnd) },
                onDragEnd = onDragEnd,
                onDragCancel = onDragAbort,
            ) { change, dragAmount -> step?.invoke(change, dragAmount) }
        },
    )
}

/** Kind 0's restart: [DragContent] with the composer and changed flags it is handed. */
@Suppress("UNCHECKED_CAST")
internal fun dragContentRestart(
    state: DragState, onDragEnd: () -> Unit, onDragAbort: () -> Unit, modifier: Modifier, scale: Float,
    composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = { DragContent(state, onDragEnd, onDragAbort, modifier, scale) }
    (body as (Composer, Int) -> Unit)(composer, changed)
}
