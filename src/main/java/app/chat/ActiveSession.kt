package app.chat

/**
 * The worker state of a session that is live and takes input: a new-task submission resets the
 * worker to it when it ends early, and the callers act only while the session is in it.
 */
object ActiveSession : ComposerTarget {
    override fun toString(): String = "ActiveSession"
}
