/*
 * Saves a conversation record through a keyed gate and routes the outcome: success runs onSuccess,
 * failure sets the title on the navigation controller, and an empty result does nothing. The
 * record is rebuilt from the passed fields, with both timestamps set to the epoch. SaveRecordJob
 * wraps the function as a coroutine body that can be launched.
 */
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
import kotlin.coroutines.Continuation
import java.time.Instant

internal suspend fun CoroutineScope.saveRecordJob(
  repo: ActiveKeyGate,
  onSuccess: Function0<Unit>,
  onError: NavigationController,
  title: String,
  id: String,
  subtitle: String,
  isPinned: Boolean,
  isArchived: Boolean,
) {
  val instant = Instant.EPOCH
  // Only id, subtitle and the two flags come from the caller; the other fields are fixed.
  val record = VoiceHistoryConversation(id, null, subtitle, 0L, instant, instant, isPinned, isArchived)
  // The same id serves as the gate key, so the work is keyed per conversation.
  val result = repo.runKeyed(id, ConversationActionContinuation(1, repo, record)::run)
  when (result) {
    SuccessResult -> onSuccess.invoke()
    is FailureResult -> onError.setTitle(title)
    EmptyResult -> {}
    else -> throw NoWhenBranchMatchedException()
  }
}

/** saveRecordJob as the coroutine body VoiceSubmitAction launches. */
internal class SaveRecordJob(
  private val repo: ActiveKeyGate,
  private val onSuccess: Function0<Unit>,
  private val onError: NavigationController,
  private val title: String,
  private val id: String,
  private val subtitle: String,
  private val isPinned: Boolean,
  private val isArchived: Boolean,
) : suspend (CoroutineScope) -> Unit {
  /** The form VoiceSubmitAction launches it in. */
  constructor(
    repo: ActiveKeyGate, onSuccess: Function0<Unit>, onError: NavigationController, title: String, id: String,
    subtitle: String, isPinned: Boolean, isArchived: Boolean, completion: Continuation<*>?,
  ) : this(repo, onSuccess, onError, title, id, subtitle, isPinned, isArchived)

  override suspend fun invoke(scope: CoroutineScope) =
    scope.saveRecordJob(repo, onSuccess, onError, title, id, subtitle, isPinned, isArchived)
}
