/*
 * Turns a clicked thread into a detail navigation. Both kinds read the thread id, ask the view
 * model for its detail key and report the thread as opened. They then call navigateToDetail with
 * the id under "sessionId", the router's popToEntry, and an OpenDetailAction carrying the same
 * kind. Kind 1 first writes a debug perf log.
 */
package app.ui3

import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.diagnostics.AppLogger
import app.model.ConversationThread
import app.navigation.NavigationEntry

/** Opens the detail of a clicked thread; kind 1 also logs the click for performance tracing. */
private class ThreadDetailNavCallback(
    private val chatViewModel: ChatViewModel,
    private val navHostPort: NavigationRouter,
    private val navContext: NavigationEntry,
    private val kind: Int
) : (ConversationThread) -> Unit {
    override fun invoke(thread: ConversationThread) {
        when (kind) {
            0 -> {
                val sessionId = thread.id
                val detailKey = chatViewModel.detailKeyFor(thread)
                // Runs before navigateToDetail, so the view model learns of the open ahead of the
                // navigation step.
                chatViewModel.onThreadOpened(sessionId)
                navigateToDetail(
                    "sessionId",
                    sessionId,
                    navHostPort::popToEntry,
                    OpenDetailAction(navContext, sessionId, detailKey, 0)
                )
            }
            else -> {
                val sessionId = thread.id
                // Logged before the detail key lookup, so the entry marks the click itself.
                AppLogger.debug("Alnevio.Perf", "detail_nav_click: session_id=$sessionId", null)
                val detailKey = chatViewModel.detailKeyFor(thread)
                chatViewModel.onThreadOpened(sessionId)
                navigateToDetail(
                    "sessionId",
                    sessionId,
                    navHostPort::popToEntry,
                    OpenDetailAction(navContext, sessionId, detailKey, 1)
                )
            }
        }
    }
}
