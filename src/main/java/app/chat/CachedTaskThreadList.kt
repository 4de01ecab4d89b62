package app.chat

import app.model.ConversationThread

/** A scope's list as it was last loaded, with the time (ms) it was saved. */
data class CachedTaskThreadList(val threads: List<ConversationThread>, val savedAt: Long)
