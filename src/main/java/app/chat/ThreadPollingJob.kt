package app.chat

import app.model.VmHistoryScope
import kotlinx.coroutines.delay

class ThreadPollingJob(private val viewModel: ConversationViewModel) {
    // Polls every 10 ms until the history scope of the current thread is available.
    suspend fun run(): VmHistoryScope {
        while (true) {
            // Throws if the current thread becomes null while waiting; the thread is re-read on
            // every pass.
            val activeSession = viewModel.currentThread()!!
            val scope = viewModel.historyStore.findScope(activeSession.threadId)
            if (scope != null) {
                return scope
            }
            // There is no upper bound on the wait: the loop ends only when a scope appears or the
            // coroutine is cancelled.
            delay(10L)
        }
    }
}
