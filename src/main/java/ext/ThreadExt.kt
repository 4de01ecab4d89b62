package ext

import app.model.ConversationThread

/** An archived thread is shown read-only; no thread (a new draft) is writable. */
fun isReadOnlyThread(thread: ConversationThread?): Boolean = thread?.isArchived == true

/** The queued messages followed by the outbox's, each once (the queued copy wins). */
fun <T> mergeMessages(queued: List<T>, outbox: List<T>): List<T> = (queued + outbox).distinct()

/** The workspace a thread works in: its URI when set, else its path; null when it has neither. */
fun resolveWorkspace(uri: String?, path: String?): String? =
    uri?.takeIf { it.isNotBlank() } ?: path?.takeIf { it.isNotBlank() }
