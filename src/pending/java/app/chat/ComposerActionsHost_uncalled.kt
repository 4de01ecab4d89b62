@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("ComposerActionsHost")

package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.SelectionHandle
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import app.chat.ui.SelectionActions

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
        Modifier.onGloballyPositioned { responder.layoutCoordinates = it }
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
