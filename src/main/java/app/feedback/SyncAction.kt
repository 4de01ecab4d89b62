package app.feedback

import kotlinx.coroutines.cancelAndJoin
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.chat.ChatViewModel
import app.core.AppUtils
import app.model.SessionScope
import app.model.SessionSort
import app.model.VmHistoryScope
import app.session.CheckContinuation
import app.session2.AsrRepositoryImpl
import app.session2.CommitHandoffJob

// kind picks the action: 0 checks the session, 1 reads a snapshot, anything else syncs the chat list
class SyncAction(
  val kind: Int,
  val owner: Any,
  val target: Any,
  val payload: Any,
  val timeoutMillis: Long,
) {

  suspend operator fun invoke(): Any? {
    return when (kind) {
      0 -> checkSession()
      // Kind 1, built by nothing: withScope is the local store's
      // readSnapshot, the job its run (the decompiled continuation argument dropped; names.tsv).
      1 -> readSnapshot()
      // Kind 2 (a chat list pull) is built by no file (SyncAction_uncalled.kt).
      else -> throw IllegalArgumentException("SyncAction kind $kind")
    }
  }

  private suspend fun checkSession(): Boolean {
    val opener = owner as SessionOpener
    val generation = target as CacheGenerationKey
    val session = payload as String
    val result = opener.sessions
      .withValidSession(generation) { CheckContinuation(opener, timeoutMillis, session).invokeSuspend() }
    // Only a successful result carrying true counts as a live session; any failure reads as false.
    return result == RequestSuccess(true)
  }

  private suspend fun readSnapshot(): Any? {
    val repo = owner as AsrRepositoryImpl
    val scope = target as VmHistoryScope
    val session = payload as String
    val job = CommitHandoffJob(scope, session, repo, timeoutMillis)
    return repo.localStore.readSnapshot(scope, job::run)
  }
}
