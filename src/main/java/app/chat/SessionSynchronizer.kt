package app.chat

/** What syncs the task list's sessions: the list's view model (syncSessionsBlock). */
typealias SessionSynchronizer = ChatViewModel

/** Syncs the task list's sessions: the [attempt]-th refresh of its first page; true when it landed. */
suspend fun ChatViewModel.sync(attempt: Int): Boolean = refresh(attempt)
