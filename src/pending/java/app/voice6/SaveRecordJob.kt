package app.voice6

import app.voice3.ActiveKeyGate
import app.voice3.ConversationActionContinuation
import app.voice3.EmptyResult
import app.voice3.FailureResult
import app.voice3.SuccessResult
import app.navigation.NavigationController
import app.model.VoiceHistoryConversation
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0
import java.time.Instant

internal suspend fun CoroutineScope.saveRecordJob(
  repo: ActiveKeyGate,
  onSuccess: Function0,
  onError: NavigationController,
  title: String,
  id: String,
  subtitle: String,
  isPinned: Boolean,
  isArchived: Boolean,
) {
  // The record is partial; timestamps use the epoch and the count is zero, with only id, subtitle
  // and flags from the caller.
  val instant = Instant.EPOCH
  val record = VoiceHistoryConversation(id, null, subtitle, 0L, instant, instant, isPinned, isArchived)
  // Runs under the id key so actions on the same conversation go through repo together.
  val result = repo.runKeyed(id, ConversationActionContinuation(repo, record, null, 1))
  when (result) {
    SuccessResult -> onSuccess.invoke()
    is FailureResult -> onError.setTitle(title)
    EmptyResult -> {}
    else -> throw NoWhenBranchMatchedException()
  }
}
