/*
 * Draws a bottom sheet inside a BoxWithConstraints. It has an optional black scrim behind it, a
 * sheet whose height animates between a fraction of the space and all of it, a drag strip, and a
 * content area. The expanded, scrim-visible and dismiss flags are shared MutableStates. The click,
 * drag and back handlers receive these flags, so a change made through them recomposes this block.
 * The content reads the header, top bar and selection callback through composition locals rather
 * than parameters.
 */
package app.ui3

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.chat.DetailHeader
import app.chat.DetailLocals
import app.common.QbotTheme
import app.common.ScrimLayerBlock
import app.common.SurfaceLayerBlock
import app.cytalio.QbotHalfScreenTracker
import app.cytalio.QbotTopBarConfig
import app.cytalio.ResourcePainters
import app.cytalio.TopBarLocals
import app.res.StringResources

internal class TaskDetailOverlay(
    val isCompact: Boolean,
    val testTagPrefix: String,
    val scrimAlpha: State<Float>,
    val isDismissible: Boolean,
    val taskInfo: QbotHalfScreenTracker,
    val onDismiss: () -> Any?,
    val sheetOffset: State<Float>,
    val isExpanded: MutableState<Boolean>,
    val isScrimVisible: MutableState<Boolean>,
    val dismissState: MutableState<Boolean>,
    val onSelect: (Any?) -> Any?,
    val content: ComposableLambda
) : ApprovalSubmitFunction {

    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // For a maxHeight of 800dp, the collapsed target is 704dp when compact and 720dp
        // otherwise. Expanding sets the target to the full 800dp, and animateDpAsState moves
        // between these values.
        val maxHeight = scope.maxHeight
        // A collapsed sheet only takes a fraction of the available height
        val sheetHeight = animateDpAsState(
            if (!isExpanded.value) maxHeight * (if (isCompact) 0.88f else 0.9f) else maxHeight,
            label = "QBot task detail"
        )
        // The scrim and drag strip appear only while the scrim is visible and the sheet is
        // collapsed. An expanded sheet shows neither.
        if (isScrimVisible.value && !isExpanded.value) {
            val scrimLayer = remember(scrimAlpha) { ScrimLayerBlock(scrimAlpha, 3) }
            // This handler is built with mode 0 and the onDismiss callback. The back handler
            // further down uses mode 1 and isExpanded instead.
            val onScrimClick = remember(isDismissible, taskInfo, onDismiss) {
                UiEventHandler(isDismissible, taskInfo, onDismiss, dismissState, 0)
            }
            // Once dismissState is true, clickable is disabled, so further taps on the scrim reach
            // no handler.
            Box(
                Modifier.fillMaxSize()
                    .testTag(testTagPrefix + ".scrim")
                    .graphicsLayer(scrimLayer)
                    .background(Color.Black)
                    .clickable(enabled = !dismissState.value, onClick = { onScrimClick() })
            )
        }
        // The collapsed sheet rounds only its two top corners, with a larger radius in compact
        // mode.
        val cornerRadius = if (isCompact) 44.dp else 32.dp
        // Both States are passed whole, and the block is rebuilt only when either State object
        // itself changes.
        val offsetBlock = remember(sheetHeight, sheetOffset) { SheetOffsetBlock(sheetHeight, sheetOffset, 0) }
        val surfaceLayer = remember { SurfaceLayerBlock(isScrimVisible, 14) }
        // The fixed height follows the animated value on each recomposition. The corner clip is
        // dropped when expanded, leaving square edges.
        val surfaceModifier = Modifier.fillMaxWidth()
            .height(sheetHeight.value)
            .offset(offsetBlock)
            .testTag(testTagPrefix + ".surface")
            .graphicsLayer(surfaceLayer)
            .then(
                if (isExpanded.value) Modifier
                else Modifier.clip(RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius))
            )
        // Compact mode takes the raised surface colour from colors(), and the other mode takes the
        // surface colour from baseColors().
        val surfaceColor = if (isCompact) QbotTheme.colors().raisedSurface else QbotTheme.baseColors().surface
        Column(surfaceModifier.background(surfaceColor)) {
            if (isScrimVisible.value && !isExpanded.value) {
                // Drag handle strip above the content
                val dragHandler = remember(isDismissible, onDismiss, isExpanded) {
                    DragHandleHandler(isDismissible, onDismiss, dismissState, isExpanded)
                }
                // onDismiss and isDismissible are the gesture keys, so a change to either restarts the pointer handler.
                Spacer(Modifier.fillMaxWidth().height(12.dp).pointerInput(onDismiss, isDismissible, dragHandler))
            }
            val insets = WindowInsets.navigationBars
            // weight(1f) gives this Box the height left after the optional 12dp strip. The
            // navigation bar padding applies only while collapsed.
            Box(
                Modifier.weight(1f)
                    .fillMaxWidth()
                    .then(if (isExpanded.value) Modifier else Modifier.windowInsetsPadding(insets))
            ) {
                // An expanded sheet gets no header. Because topBar depends on header, it also gets
                // no top bar.
                val header = if (isExpanded.value) {
                    null
                } else {
                    val title = StringResources.string(2131886537)
                    val subtitle = StringResources.string(2131887644)
                    // The back handler is remembered, so the same instance survives recompositions
                    // until isDismissible, taskInfo or isExpanded changes.
                    val onBack = remember(isDismissible, taskInfo, isExpanded) {
                        UiEventHandler(isDismissible, taskInfo, dismissState, isExpanded, 1)
                    }
                    DetailHeader(title, subtitle, onBack)
                }
                // The top bar only exists in compact mode
                val topBar = if (header != null && isCompact) {
                    QbotTopBarConfig(header.title, header.subtitle, ResourcePainters.painter(2131230992), header.onBack)
                } else {
                    null
                }
                // The header, top bar and onSelect are provided as locals around
                // TaskDetailContent. Composables inside the content read these values, including
                // null for the header and top bar when the sheet is expanded.
                CompositionLocalProvider(
                    DetailLocals.LocalHeader provides header,
                    TopBarLocals.LocalTopBar provides topBar,
                    DetailLocals.LocalOnSelect provides onSelect,
                    content = TaskDetailContent(
                        content,
                        isDismissible,
                        isExpanded,
                        taskInfo,
                        onDismiss,
                        dismissState,
                        isScrimVisible
                    )
                )
            }
        }
    }
}
