/*
 * Sets a conversation's pin state through the keyed gate and mirrors success into statusState;
 * failure sets the title on the navigation controller. The record is rebuilt from the passed
 * fields with epoch timestamps.
 */
package app.voice6

import app.voice3.ActiveKeyGate
import app.voice3.EmptyResult
import app.voice3.FailureResult
import app.voice3.PinnedUpdateCoroutine
import app.voice3.SuccessResult
import app.navigation.NavigationController
import app.model.VoiceHistoryConversation
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import java.time.Instant

internal suspend fun CoroutineScope.updateStatusJob(
  repo: ActiveKeyGate,
  pinned: Boolean,
  onError: NavigationController,
  title: String,
  id: String,
  subtitle: String,
  isPinned: Boolean,
  isArchived: Boolean,
  statusState: MutableState<Boolean>,
) {
  val instant = Instant.EPOCH
  val record = VoiceHistoryConversation(id, null, subtitle, 0L, instant, instant, isPinned, isArchived)
  // When the requested state already matches isPinned the gate is skipped, so pinned true on a
  // pinned entry leaves statusState untouched.
  val result = if (isPinned == pinned) EmptyResult else repo.runKeyed(id, PinnedUpdateCoroutine(repo, record, pinned, null, 0))
  when (result) {
    SuccessResult -> statusState.value = pinned
    is FailureResult -> onError.setTitle(title)
    EmptyResult -> {}
    else -> throw NoWhenBranchMatchedException()
  }
}
