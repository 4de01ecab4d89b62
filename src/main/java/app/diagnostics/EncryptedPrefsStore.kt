/*
 * Stores strings in an EncryptedSharedPreferences file that is created on first access, with keys
 * encrypted by AES256-SIV and values by AES256-GCM under an AES256-GCM master key. The apply-based
 * methods write asynchronously, while putCommit and removeCommit write synchronously and throw
 * IllegalStateException when the commit reports failure.
 */
package app.diagnostics

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class EncryptedPrefsStore(val context: Context) {

    /**
     * Building the master key and the file waits until the first read or write, so the constructor
     * does no crypto work; lazy's default mode synchronizes that first creation.
     */
    val prefs: Lazy<SharedPreferences> = lazy { createEncryptedPrefs() }

    fun createEncryptedPrefs(): EncryptedSharedPreferences {
        val masterKey = MasterKey.Builder(this.context, "_androidx_security_master_key_")
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return EncryptedSharedPreferences.create(
            this.context,
            "alnevio_encrypted_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
    }

    fun remove(key: String) {
        prefs.value.edit().remove(key).apply()
    }

    fun putCommit(key: String, value: String) {
        val committed = prefs.value.edit().putString(key, value).commit()
        check(committed) { "EncryptedStore save failed" }
    }

    fun removeCommit(key: String) {
        val committed = prefs.value.edit().remove(key).commit()
        check(committed) { "EncryptedStore delete failed" }
    }

    fun getPrefs(): SharedPreferences {
        return prefs.value
    }

    fun keysWithPrefix(prefix: String): LinkedHashSet<String> {
        // An empty prefix would match every key, so it is rejected; matches come back in the map's
        // iteration order.
        require(prefix.isNotEmpty()) { "prefix must not be empty" }
        val prefs = getPrefs()
        val keys = prefs.all.keys
        val output = LinkedHashSet<String>()
        val iterator = keys.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element.startsWith(prefix)) {
                output.add(element)
            }
        }

        return output
    }

    fun getString(key: String): String? = get(key)

    fun putString(key: String, value: String) = put(key, value)

    fun get(key: String): String? {
        // Returns null when the key is absent.
        return prefs.value.getString(key, null)
    }

    fun put(key: String, value: String) {
        prefs.value.edit().putString(key, value).apply()
    }
}
