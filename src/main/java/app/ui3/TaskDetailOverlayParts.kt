package app.ui3

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Written from TaskDetailOverlay's calls (guesses): the box content of a sheet, drawn in
 * the constraints scope its host (TaskSheetOverlay) hands in.
 */
interface ApprovalSubmitFunction {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope)
}

/** The sheet's offset: [sheetOffset] is the share of the sheet's height moved out of the screen (0 shown, 1 gone). */
internal class SheetOffsetBlock(
    private val sheetHeight: State<Dp>,
    private val sheetOffset: State<Float>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset =
        IntOffset(0, (sheetOffset.value * with(density) { sheetHeight.value.toPx() }).roundToInt())
}

/**
 * The collapsed sheet's drag strip: a drag up past a small distance expands the sheet (as the header's expand
 * control, UiEventHandler kind 1), a drag down closes a dismissible sheet; neither while the sheet is [closing].
 */
internal class DragHandleHandler(
    private val isDismissible: Boolean,
    private val onDismiss: () -> Any?,
    private val closing: MutableState<Boolean>,
    private val isExpanded: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        var dragged = 0f
        detectVerticalDragGestures(
            onDragStart = { dragged = 0f },
            onDragEnd = {
                val threshold = 48.dp.toPx()
                if (closing.value) {
                    // A closing sheet takes no drag.
                } else if (dragged < -threshold) {
                    isExpanded.value = true
                } else if (dragged > threshold && isDismissible) {
                    onDismiss()
                }
            },
        ) { change, amount ->
            change.consume()
            dragged += amount
        }
    }
}

/** The sheet's body under the header locals: the content its host hands in. */
@Suppress("UNUSED_PARAMETER")
internal fun TaskDetailContent(
    content: ComposableLambda,
    isDismissible: Boolean,
    isExpanded: MutableState<Boolean>,
    taskInfo: Any?,
    onDismiss: () -> Any?,
    closing: MutableState<Boolean>,
    isScrimVisible: MutableState<Boolean>,
): @Composable () -> Unit = {
    content.invoke(currentComposer, 0)
}

/** UiEventHandler kind 0's test: the sheet's closing flag is settled once set (a closing sheet tracks no backdrop tap). */
internal object CredentialRequest {
    fun isSettled(state: MutableState<Boolean>): Boolean = state.value
}
