/*
 * Gates the start of a text selection. It asks the controller's state provider whether selection
 * is allowed and can start, and only then begins a SelectionAction that wraps the callback and the
 * gesture arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package app.chat

import androidx.compose.ui.layout.LayoutCoordinates
import selection.SelectionAction
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.text.selection.SelectionAdjustment

internal class SelectionGestureHandler(
  private val state: SelectionCopyController,
  private val callback: (Boolean, LayoutCoordinates, Offset, SelectionAdjustment) -> Unit,
) : (Boolean, LayoutCoordinates, Offset, SelectionAdjustment) -> Unit {
  override fun invoke(enabled: Boolean, pos: LayoutCoordinates, offset: Offset, p4: SelectionAdjustment) {
    val s = state
    val selectableSession = s.stateProvider
    if ((selectableSession().isAllowed)() && (selectableSession().canStart)()) {
      s.beginSelection(
        SelectionAction(callback, pos, enabled, offset, p4, 5)
      )
      // pendingSync is written only when selection begins, and it is true only for an enabled
      // gesture over a valid selection state.
      s.pendingSync = (enabled) && (s.selectionState.valid)
    }
  }
}
