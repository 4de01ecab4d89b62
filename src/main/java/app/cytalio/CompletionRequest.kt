package app.cytalio

import app.diagnostics.EncryptedPrefsStore
import app.startup.AppScope
import kotlinx.coroutines.launch

/**
 * The qbot notification hint's store (graph key 230): whether the hint was shown is a flag in the encrypted preferences
 * (NotificationHintShownCheck reads it, NotificationHintWriter sets it on the app scope).
 */
class CompletionRequest(prefs: EncryptedPrefsStore, val scope: AppScope) {
    @JvmField val storage = HintStorage(prefs)

    class HintStorage(private val prefs: EncryptedPrefsStore) {
        fun getString(key: String): String? = prefs.get(key)

        fun write(key: String, value: String) = prefs.putCommit(key, value)
    }

    /**
     * Shows the notification hint through [show] unless it was shown already (StateRefreshContinuation's frame keeps
     * the request and [show] across the flag's read): the flag is read off the main thread, [show] runs, and the
     * hint is marked shown on the app scope (NotificationHintWriter). Whether [show] ran.
     */
    suspend fun sendRequest(show: suspend () -> Unit): Boolean {
        val shown = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { NotificationHintShownCheck(this@CompletionRequest).run() }
        if (shown) return false
        show()
        // The writer's body does not suspend: it writes the flag, or logs a failed write.
        scope.launch { NotificationHintWriter(this@CompletionRequest, null).invokeSuspend(Unit) }
        return true
    }
}
