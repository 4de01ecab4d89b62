/*
 * Lays out a circular row of items around a fractional scroll offset as the content of a
 * BoxWithConstraints, then draws fades over both side edges. The available width sets the item
 * spacing, the icon size and the fade width. A remembered drag handler in a full-size pointer Box
 * and one remembered click handler per item share the same state objects. Every item checks its
 * distance from the offset before it is composed, drawn or made selectable.
 */
package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import components.WheelItem
import kotlin.math.abs
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import app.ui.getThemeLocals

/** BoxWithConstraints content: items placed around the current scroll offset, with fades at both edges. */
class SliderTicks(
    val itemCount: Int,
    val enabled: Boolean,
    val selectedIndexState: MutableState<Int>,
    val snapToNearestState: MutableState<Boolean>,
    val indexState: MutableState<Int>,
    val scrollConfig: CoroutineScope,
    val scrollOffset: FloatState,
    val valueState: MutableState<Any>,
    val focusState: MutableState<Any>,
    val initialIndex: Int,
    val labelProvider: AvatarContent,
    val labelFormatter: (Int) -> String,
    val descriptionFormatter: (Int) -> String,
    val itemContent: @Composable (Int) -> Unit,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        val scope = boxScope
        val maxWidth = scope.maxWidth
        // The spacing is handed to the drag handler, and the icon is 24% of the width with a 104dp
        // cap: at 400dp the spacing is 100dp and the icon 96dp, while at 500dp the icon is capped
        // at 104dp.
        val itemHeight = maxWidth / 4
        val iconSizeDp = (maxWidth * 0.24f).coerceAtMost(104.dp)
        // The handler is built again whenever any key changes, and pointerInput restarts its block
        // only when itemCount, enabled or itemHeight change.
        val dragHandler = remember(
            enabled, itemCount, itemHeight, selectedIndexState, snapToNearestState,
            indexState, scrollConfig, scrollOffset, valueState, focusState,
        ) {
            WheelDragHandler(
                enabled, itemCount, itemHeight, selectedIndexState, snapToNearestState,
                scrollOffset, scrollConfig, indexState, valueState, focusState,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(itemCount, enabled, itemHeight, block = dragHandler),
            contentAlignment = Alignment.Center,
        ) {
            val count = itemCount
            // With a count of zero the loop body never runs, so floorMod is never called with a
            // zero modulus.
            for (i in 0 until count) {
                val n = ListUtils.circularOffset(i, scrollOffset.floatValue, count)
                val distance = abs(n)
                // Only items within three positions of the offset are composed
                if (distance < 3f) {
                    // Rounding half up and then floorMod keeps the index in 0 until count even for
                    // a negative offset: at offset -0.6 with count 5, floor(-0.1) is -1 and
                    // floorMod gives 4.
                    val intValue = if (snapToNearestState.value) {
                        Math.floorMod(floor(scrollOffset.floatValue + 0.5f).toInt(), count)
                    } else {
                        initialIndex
                    }
                    // At most one item is marked selected, and with snapping off it is always the
                    // item at initialIndex.
                    val flag = i == intValue
                    val literal = labelProvider(i)
                    // Fade grows with distance and reaches its cap at two positions: a distance of
                    // 1 gives 0.5, and 2.5 gives 1.
                    val fade = (distance / 2f).coerceAtMost(1f)
                    // Because n changes as the offset moves, this block is built again on each
                    // scroll step.
                    val layerBlock = remember(itemHeight, n, fade, distance) {
                        TickLayerBlock(itemHeight, n, fade, distance)
                    }
                    val onClick = remember(
                        indexState, count, snapToNearestState, selectedIndexState,
                        scrollConfig, scrollOffset, valueState, i,
                    ) {
                        TickClickHandler(
                            i, count, scrollOffset, scrollConfig, indexState,
                            snapToNearestState, selectedIndexState, valueState,
                        )
                    }
                    // The z index runs from 20 at the centre down to 8 at a distance of 2.9, in
                    // steps of a quarter position.
                    WheelItem(
                        iconSizeDp,
                        Modifier
                            .size(iconSizeDp)
                            // Closer items are drawn on top
                            .zIndex(20f - floor(4f * distance + 0.5f))
                            .graphicsLayer(layerBlock)
                            .testTag(labelFormatter(i))
                            .selectable(
                                selected = flag,
                                interactionSource = null,
                                indication = null,
                                enabled = enabled,
                                role = Role.RadioButton,
                                onClick = onClick,
                            )
                            .semantics(mergeDescendants = false) { contentDescription = literal },
                        descriptionFormatter(i),
                    ) {
                        itemContent(i)
                    }
                }
            }
        }
        // These boxes come after the item Box, so they are drawn over the items, and they sit
        // inside with(scope) so that align is available.
        val edgeColor = getThemeLocals().background
        // Each fade is a sixth of the width, capped at 48dp, so at 240dp it is 40dp wide.
        val fadeWidth = (scope.maxWidth / 6).coerceAtMost(48.dp)
        with(scope) {
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .width(fadeWidth)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(
                            0f to edgeColor,
                            0.35f to edgeColor.copy(alpha = 0.6f),
                            1f to Color.Transparent,
                        )
                    )
            )
            // The colour stops mirror the left fade, with 0.35 becoming 0.65, so both fades are
            // opaque at the outer edge and clear toward the centre.
            Box(
                Modifier
                    .align(Alignment.CenterEnd)
                    .width(fadeWidth)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(
                            0f to Color.Transparent,
                            0.65f to edgeColor.copy(alpha = 0.6f),
                            1f to edgeColor,
                        )
                    )
            )
        }
    }
}
