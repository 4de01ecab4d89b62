/*
 * Loads the detail for the thread's id in the view model, passing true.
 */
package app.chat

import app.model.ConversationThread

internal suspend fun loadThread(viewModel: ConversationViewModel, thread: ConversationThread) =
    viewModel.loadDetail(thread.threadId, true)
