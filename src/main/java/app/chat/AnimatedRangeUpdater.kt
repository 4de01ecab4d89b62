/*
 * Follows one pointer from its first press and reports each vertical drag step to the voice
 * controller until that pointer lifts or another presses; ending any other way reports a
 * zero-delta release.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

private suspend fun trackRangeDrag(
  receiver: AwaitPointerEventScope,
  owner: ChatViewModel,
  progressState: MutableState<Number>
): Unit {
  // Passing false accepts the press even if another handler already consumed it.
  val snapshot = receiver.awaitFirstDown(false, PointerEventPass.Initial)
  val controller = owner.voiceController
  controller?.noHold = true
  controller?.cancelOnRelease = false
  var handled = false

  try {
    while (true) {
      val event = receiver.awaitPointerEvent(PointerEventPass.Initial)
      val change = event.changes.firstOrNull { it.id == snapshot.id }
      if (change == null) {
        break
      }

      val otherPointerPressed = event.changes.any { it.id != snapshot.id && it.pressed }
      val pressed = change.pressed
      // Positive when the pointer has moved up from where it first pressed.
      val deltaY = snapshot.position.y - change.position.y
      val consumedOrStatic = if (otherPointerPressed) {
        true
      } else if (pressed) {
        false
      } else {
        change.isConsumed || !PointerUtils.hasMoved(change)
      }

      owner.voiceController?.onDrag(
        deltaY,
        progressState.value.toFloat(),
        !pressed || otherPointerPressed,
        consumedOrStatic
      )
      if (pressed && !otherPointerPressed) {
        continue
      }

      handled = true
      return
    }
  } finally {
    // Reached on cancellation or when the pointer leaves the event, so the controller still gets a
    // final release.
    if (!handled) {
      owner.voiceController?.onDrag(0.0f, progressState.value.toFloat(), true, true)
    }
  }
}
