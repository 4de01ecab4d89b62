package app.ui

import app.voice4.VoiceSessionStore

/**
 * The voice session store's calls as the graph hands them on. Kind 10 (key 136, the voice
 * settings' session access) ends the running voice session with the reason it is given.
 */
class SessionStoreCallback(private val kind: Int, private val store: VoiceSessionStore) : (String) -> Any? {
    override fun invoke(reason: String): Any? = when (kind) {
        10 -> store.endSession(reason)
        else -> throw AssertionError(kind)
    }
}
