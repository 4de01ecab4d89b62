package app.cytalio

import app.diagnostics.EncryptedPrefsStore
import app.startup.AppScope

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
}
