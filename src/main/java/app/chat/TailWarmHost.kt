package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationMessagePage
import app.model.ConversationThread

/**
 * An entry's tail warm (written from CacheTailWarmer's call, a guess from the names): the
 * newest page of a thread joins the controller's copy of it, within the list's row cap, and the message cache is
 * marked to be written, at once when asked.
 */
class TailWarmHost(private val controller: SessionController) {
    fun warmTail(
        thread: ConversationThread,
        page: ConversationMessagePage,
        selectedFiles: Set<Any?>,
        fillTargetHeightDp: Int,
        immediate: Boolean,
        fallbackThread: ConversationThread,
        budget: WindowBudgetConfig,
    ) {
        val current = controller.currentThread()?.id
        // The page belongs to the entry's thread; a controller showing the fallback thread takes it under that one.
        if (current != thread.id && current != fallbackThread.id) return
        controller.mergeMessages(page.messages.takeLast(budget.defaultCount), false)
        controller.scheduleMessageCache(immediate)
        AppLogger.log(
            LogLevel.INFO, "Alnevio.Cache",
            "entry_tail_warm sid=${thread.id} messages=${page.messages.size} fill_dp=$fillTargetHeightDp selected=${selectedFiles.size}", null,
        )
    }
}
