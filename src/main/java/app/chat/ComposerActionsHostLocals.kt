@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("ComposerActionsHost")

package app.chat

import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.SelectionHandle
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.foundation.text.selection.DisableSelection

/**
 * True inside ComposerActions, so nested PickerHost content knows it must opt out of the
 * surrounding selection.
 */
internal val LocalSelectionRepickSuppressed = staticCompositionLocalOf { false }

/**
 * True inside a message selection host, where picker content (the composer's pickers) stays out of the surrounding
 * text selection; false elsewhere, where a message's content may take a selection container of its own.
 */
@JvmField
val pickerLocal: ProvidableCompositionLocal<Boolean> = LocalSelectionRepickSuppressed

// 移动端双锚点选区手柄。

@Composable
internal fun SelectionHandles(selectionState: SelectionManager) {
    val targetSelection = selectionState.selection ?: return
    // 仅在触摸模式下获焦、且选区非空时显示手柄
    if (!selectionState.isInTouchMode || !selectionState.hasFocus) return
    val normalized = selectionState.selection ?: return
    // A collapsed selection shows no handles.
    if (normalized.start == normalized.end) return
    val sides = listOf(true, false)
    for (isStart in sides) {
        // The loop always runs twice, so each side keeps its own remembered observer and drag
        // state.
        val focus = remember(selectionState, isStart) { selectionState.handleDragObserver(isStart) }
        val dragState = remember(selectionState, isStart) { PressOffsetProvider(isStart, HandlePositions(selectionState)) }
        val direction = (if (isStart) targetSelection.start else targetSelection.end).direction
        // Height of the line at the anchor offset; 0 when no selectable is found for the anchor.
        val lineHeight =
            if (isStart) {
                selectionState.selection?.let { current ->
                    selectionState.getAnchorSelectable(current.start)?.getLineHeight(current.start.offset)
                } ?: 0f
            } else {
                selectionState.selection?.let { current ->
                    selectionState.getAnchorSelectable(current.end)?.getLineHeight(current.end.offset)
                } ?: 0f
            }
        SelectionHandle(
            offsetProvider = dragState,
            isStartHandle = isStart,
            direction = direction,
            handlesCrossed = targetSelection.handlesCrossed,
            lineHeight = lineHeight,
            modifier = Modifier.pointerInput(focus) { detectDownAndDragGesturesWithObserver(focus) },
        )
    }
}



@Composable
internal fun PickerHost(content: @Composable () -> Unit) {
    val suppressed = LocalSelectionRepickSuppressed.current
    // Inside a selection host, picker content is kept out of text selection.
    if (suppressed) {
        DisableSelection(content)
    } else {
        content()
    }
}

