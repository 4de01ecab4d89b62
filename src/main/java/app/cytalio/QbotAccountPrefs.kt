// The per-account preferences TeamFlagCheck reads. No file holds the class; written from its caller.
package app.cytalio

import app.diagnostics.EncryptedPrefsStore

/** One account's qbot preferences in the encrypted store, keyed per owner and server. */
class QbotAccountPrefs(val store: EncryptedPrefsStore) {
    companion object {
        /** The prefix of an owner's keys on one server (the profile cache's owner key). */
        fun key(userId: String, base: String): String = ProfileCache.cacheKey(userId, base)
    }
}

/** The bot repository's account preferences: the encrypted store its profile cache keeps. */
internal val QbotRepository.accountPrefs: QbotAccountPrefs get() = QbotAccountPrefs(profiles.encryptedStore)
