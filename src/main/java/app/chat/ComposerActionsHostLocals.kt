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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import app.chat.ui.SelectionActions
import app.chat.TextBoundsOffsetModifier as SelectionViewportResponder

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

/** 选区宿主：注册选区、挂接工具栏，并在内容之上绘制选区手柄。 */
@Composable
internal fun ComposerActions(
    actions: SelectionActions,
    content: @Composable () -> Unit,
) {
    // Lets long-lived lambdas read the latest actions without recreating the controller or
    // toolbar.
    val currentActions = rememberUpdatedState(actions)
    // A new controller, and with it a fresh selection, is created only when selectionKey changes.
    val controller = remember(actions.selectionKey) { MessageSelectionController { currentActions.value } }
    val focusManager = LocalFocusManager.current
    val view = LocalView.current
    val responder = remember { SelectionViewportResponder() }
    val hasExtraAction = actions.onExtraAction != null
    // Rebuilt when the extra action appears or disappears, because that decides the toolbar entry;
    // other action changes are read through currentActions.
    val toolbar = remember(controller, view, hasExtraAction) {
        SelectionTextToolbar(
            view,
            { currentActions.value },
            { controller.selectAll() },
            controller::copy,
            controller::quote,
            controller::clear,
            if (hasExtraAction) {
                { currentActions.value.onExtraAction?.invoke() }
            } else {
                null
            },
        )
    }
    // Assigned on every recomposition so the manager and controller always use the current
    // haptics, toolbar and focus manager.
    val manager = controller.manager
    manager.hapticFeedBack = LocalHapticFeedback.current
    manager.textToolbar = toolbar
    controller.toolbar = toolbar
    // Starting a selection clears focus, so an active input field stops holding it.
    controller.onSelectionStart = { focusManager.clearFocus() }
    // Clears the selection when the controller is replaced or leaves composition.
    DisposableEffect(controller) {
        onDispose { controller.clear() }
    }
    // Recorded coordinates let the responder serve bring-into-view requests from the selectable
    // children.
    Box(
        Modifier.onGloballyPositioned { responder.textLayout = it }
            .bringIntoViewResponder(responder)
            .then(manager.modifier),
    ) {
        // Children register with this controller and see repick suppression as switched on.
        CompositionLocalProvider(
            LocalSelectionRegistrar provides controller.registrar,
            LocalSelectionRepickSuppressed provides true,
        ) {
            content()
            // Drawn after the content so the handles sit on top of it.
            SelectionHandles(manager)
        }
    }
}
