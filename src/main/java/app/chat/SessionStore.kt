package app.chat

import java.util.concurrent.ConcurrentHashMap

// The copy host's memory budget, as RepositoryHost's `host` names it (no file
// held it): CopyPageTask takes a quarter of the budget for one turn's text, records what its buffer holds under its
// tag (ContinuationDispatcher variant 29) and releases the tag on every exit.
internal class SessionStore(val budget: Long) {
    private val held = ConcurrentHashMap<String, Pair<Long, SessionMarker>>()

    /** The bytes [tag]'s copy holds now, for [session]; a later record replaces it. */
    fun record(tag: String, bytes: Long, session: SessionMarker) {
        held[tag] = bytes to session
    }

    fun release(tag: String) {
        held.remove(tag)
    }
}
