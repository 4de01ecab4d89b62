/*
 * Acts only when disabled. With no primary item it opens the controller; otherwise, with no
 * secondary item, it starts the primary's session; in any other case it does nothing.
 */
package app.voice6

import app.chat.SessionController
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.toggleJob(
  isEnabled: Boolean,
  primaryItem: SessionController?,
  controller: VoiceHistorySession,
  secondaryItem: SessionController?,
) {
  if (!isEnabled) {
    if (primaryItem == null) controller.open()
    else if (secondaryItem == null) primaryItem.startSession()
  }
}
