package app.chat

import app.account.AccountApi
import app.model.ConversationThread
import kotlinx.coroutines.flow.MutableStateFlow

// The pieces setPinned (SetPinnedCoroutine) calls (written: no file holds them).

/** One pin request of a thread: a [value] set on it while it runs wins over the service's answer. */
class PinRequest {
    @Volatile
    var value: Boolean? = null
}

/** The ids of the threads pinned here, kept in [ids]. */
class PinnedThreadIds(private val ids: MutableStateFlow<Set<String>>) {
    fun setPinned(id: String, pinned: Boolean) {
        ids.value = if (pinned) ids.value + id else ids.value - id
    }
}

/** Pins or unpins a session at the session service (none joined: it fails, and the pin falls back). */
suspend fun AccountApi?.setThreadPinned(sessionID: String, pinned: Boolean): ConversationThread =
    checkNotNull(this) { "No session service" }.setThreadPinned(sessionID, pinned)

/** An Alnevio session's pin: the same call of the session service (a guess: no file names another). */
suspend fun AccountApi?.setAlnevioThreadPinned(sessionID: String, pinned: Boolean): ConversationThread =
    setThreadPinned(sessionID, pinned)
