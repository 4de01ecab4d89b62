// The avatar wheel's parts SliderTicks builds (no file holds them; written from its calls and
// comments): an item's place around the wheel, its layer (offset, fade, scale), a tap on it and the wheel's drag.
// The fade's and scale's amounts and the snap on release are guesses (README).
package app.cytalio

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The wheel's label of item index, as SliderTicks reads it for an item's content description. */
fun interface AvatarContent {
    operator fun invoke(index: Int): String
}

/**
 * How far item [index] lies from the wheel's [offset] among [count] items, the short way round: between
 * -count/2 and count/2, so the last items sit just before index 0.
 */
fun ListUtils.circularOffset(index: Int, offset: Float, count: Int): Float {
    if (count <= 0) return 0f
    val d = index - offset
    return d - count * floor(d / count + 0.5f)
}

/** An item's layer: [spacing] apart per position of [position], fading and shrinking with [distance]. */
class TickLayerBlock(
    private val spacing: Dp,
    private val position: Float,
    private val fade: Float,
    private val distance: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.translationX = position * spacing.value * layer.density
        layer.alpha = 1f - 0.6f * fade
        val scale = 1f - 0.15f * distance.coerceAtMost(2f)
        layer.scaleX = scale
        layer.scaleY = scale
    }
}

/** Moves [scrollOffset] to [to] (animated when the offset is writable). */
private fun CoroutineScope.scrollWheel(scrollOffset: FloatState, to: Float) {
    val offset = scrollOffset as? MutableFloatState ?: return
    launch { animate(offset.floatValue, to) { value, _ -> offset.floatValue = value } }
}

/** A tap on item [index]: the wheel turns to it (the short way round) and it becomes the selected index. */
class TickClickHandler(
    private val index: Int,
    private val count: Int,
    private val scrollOffset: FloatState,
    private val scope: CoroutineScope,
    private val indexState: MutableState<Int>,
    private val snapToNearestState: MutableState<Boolean>,
    private val selectedIndexState: MutableState<Int>,
    private val valueState: MutableState<Any>,
) : () -> Unit {
    override fun invoke() {
        val offset = scrollOffset.floatValue
        snapToNearestState.value = true
        indexState.value = index
        selectedIndexState.value = index
        scope.scrollWheel(scrollOffset, offset + ListUtils.circularOffset(index, offset, count))
    }
}

/**
 * The wheel's drag: while [enabled], a horizontal drag turns the wheel one item per [itemSpacing] moved; on release
 * it settles on the nearest item, which becomes the selected index.
 */
class WheelDragHandler(
    private val enabled: Boolean,
    private val itemCount: Int,
    private val itemSpacing: Dp,
    private val selectedIndexState: MutableState<Int>,
    private val snapToNearestState: MutableState<Boolean>,
    private val scrollOffset: FloatState,
    private val scope: CoroutineScope,
    private val indexState: MutableState<Int>,
    private val valueState: MutableState<Any>,
    private val focusState: MutableState<Any>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (!enabled || itemCount <= 0) return
        val offset = scrollOffset as? MutableFloatState ?: return
        val spacingPx = itemSpacing.toPx().coerceAtLeast(1f)
        detectHorizontalDragGestures(
            onDragStart = { snapToNearestState.value = true },
            onDragEnd = {
                val nearest = floor(offset.floatValue + 0.5f)
                val index = Math.floorMod(nearest.toInt(), itemCount)
                indexState.value = index
                selectedIndexState.value = index
                scope.scrollWheel(offset, nearest)
            },
        ) { change, dragAmount ->
            change.consume()
            offset.floatValue -= dragAmount / spacingPx
        }
    }
}
