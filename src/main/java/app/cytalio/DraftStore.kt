package app.cytalio

import app.diagnostics.EncryptedPrefsStore
import com.alnevio.mobile.features.qbot.QbotSavedDraft
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Where QBot composer drafts are kept: each draft is stored as JSON in the encrypted preferences,
 * read and written through the QbotSavedDraft adapter, which is built on first use; the drafts'
 * attachment copies live under [cacheDir], one folder per account.
 */
class DraftStore(@JvmField val preferences: EncryptedPrefsStore, @JvmField val cacheDir: File) {
    val lazyRegistry: Lazy<JsonAdapter<QbotSavedDraft>> = lazy { Moshi.Builder().build().adapter(QbotSavedDraft::class.java) }
    val mutex = Mutex()

    /** Waits until the draft writes in progress (under the store's lock) are done. */
    suspend fun flush() {
        mutex.withLock { }
    }

    /** The draft saved for the account, server and bot ([load]). */
    suspend fun loadDraft(userId: String, base: String, botId: String): QbotDraft = load(userId, base, botId)

    /**
     * Removes every draft entry of [accountId] and its attachment folder (DraftCacheCleanup), on
     * the IO dispatcher and under the store's lock.
     */
    suspend fun deleteAccount(accountId: String) {
        mutex.withLock {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, DraftCacheCleanup(accountId, this, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
