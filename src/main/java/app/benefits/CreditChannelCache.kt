/*
 * Caches one credit code per channel in the encrypted store, keyed "credit_channel.<channel>" and
 * stored as "<millis>:<code>".
 */
package app.benefits

import app.auth3.EndpointConfig
import app.diagnostics.EncryptedPrefsStore

class CreditChannelCache(val store: EncryptedPrefsStore) {
    /** The encrypted store under the name LogoutJob reads. */
    val storage: EncryptedPrefsStore get() = store

    @JvmOverloads
    fun getCachedCreditChannel(channel: String = EndpointConfig.websiteUrl): String? {
        val now = System.currentTimeMillis()
        val cached = store.get("credit_channel.$channel") ?: return null
        // Limit 2 keeps any later colons inside the code part.
        val parts = cached.split(':', limit = 2)
        val timestamp = parts.firstOrNull()?.toLongOrNull() ?: return null
        val code = parts.getOrNull(1) ?: return null
        // Cached codes are valid for seven days
        if (code.length != 6 || ReferralInfo.cleanRef(code) != code || now < timestamp || now - timestamp >= 604_800_000L) {
            return null
        }
        return code
    }

    fun remove(channel: String) {
        store.remove("credit_channel.$channel")
    }

    fun clearAll() {
        // Removes every channel's entry that shares the key prefix.
        store.keysWithPrefix("credit_channel.").forEach(store::remove)
    }
}
