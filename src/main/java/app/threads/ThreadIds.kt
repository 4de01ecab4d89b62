package app.threads

import app.model.ConversationThread

/** The thread ids a thread keeps open: its own. */
fun threadIdsOf(thread: ConversationThread): Set<String> = setOf(thread.id)
