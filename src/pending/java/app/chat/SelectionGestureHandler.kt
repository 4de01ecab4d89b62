package app.chat

import androidx.compose.ui.layout.LayoutCoordinates
import selection.SelectionAction
import androidx.compose.ui.geometry.Offset

internal class SelectionGestureHandler(
  private val state: SelectionCopyController,
  private val callback: (Boolean, LayoutCoordinates, Offset, G0.y_2) -> Unit,
) : (Boolean, LayoutCoordinates, Offset, G0.y_2) -> Unit {
  override fun invoke(enabled: Boolean, pos: LayoutCoordinates, offset: Offset, p4: G0.y_2) {
    val s = state
    val selectableSession = s.stateProvider
    // A selection starts only when the session both allows it and can start now.
    if ((selectableSession().isAllowed)() && (selectableSession().canStart)()) {
      s.dispatch(
        SelectionAction(callback, pos, enabled, offset, p4, 5)
      )
      // A sync is left pending only for enabled gestures while a selection is already active.
      s.pendingSync = (enabled) && (s.selectionState.isActive)
    }
  }
}
