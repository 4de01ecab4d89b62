package app.session3

import app.feedback.BackoffTimer
import app.feedback.NotificationAttempt
import app.model.ConversationThread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one session detail fetch, tagged as the initial attempt or a reconnect, with a watcher
 * job that lives only as long as the fetch.
 */
internal class SessionDetailLauncher(
    private val counter: Ref.IntRef,
    private val owner: ModelResolver,
    private val request: ConversationThread,
    private val limit: Int?,
    private val draft: BackoffTimer,
    private val collectCounter: Ref.IntRef,
    private val sink: Dd.n_2,
    private val flag: kotlin.jvm.internal.s_2
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The first call, at 0, is tagged initial and every later one reconnect; the counter is
        // shared across calls.
        val nextAttempt = counter.element
        val startReconnectTag = if (nextAttempt == 0) "initial" else "reconnect"
        counter.element = nextAttempt + 1
        val fetchJob = scope.launch(
            NotificationAttempt("session_detail", startReconnectTag, nextAttempt)
        ) {
            TranscriptFetcher(owner, request, limit, draft, collectCounter).invoke(this)
        }

        // The watcher gets the fetch job and is cancelled once the fetch ends, normally or not, so
        // it never outlives it.
        val watcher = scope.launch { FetchWatcher(sink, flag, fetchJob).invoke() }
        fetchJob.join()
        watcher.cancel()
    }
}
