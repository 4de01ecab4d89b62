package app.chat

/**
 * Where the composer's next message goes, as the session's worker state: a live session that takes
 * input ([ActiveSession]), a new task not created yet ([PendingSession]), or the existing thread
 * of the conversation ([MergeResult]).
 */
sealed interface ComposerTarget

/** The composer writes a new task, which is created when it is sent; models never switch here. */
object PendingSession : ComposerTarget {
    override fun toString(): String = "PendingSession"
}

/** The composer writes into the existing thread of the conversation; models switch once it has one. */
object MergeResult : ComposerTarget {
    override fun toString(): String = "MergeResult"
}
