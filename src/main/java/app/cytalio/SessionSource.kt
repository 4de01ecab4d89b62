package app.cytalio

/**
 * Where the profile events get a qbot session for an account key (written from
 * QbotProfileEvents.handleSession's frame, ChainContinuation, which keeps a source and a key; nothing implements it yet).
 */
fun interface SessionSource {
    /** The session opened for [key], or null when there is none. */
    suspend fun open(key: String): QbotHostSession?
}
