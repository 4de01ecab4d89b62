package app.core

import app.auth3.CacheScope
import app.auth3.PendingAccountDeletionCleanup
import app.diagnostics.EncryptedPrefsStore
import com.alnevio.mobile.app.PendingAccountDeletionCleanupRecord
import com.alnevio.mobile.app.PendingAccountDeletionCleanupRecordJsonAdapter
import com.squareup.moshi.Moshi

/**
 * The pending account-deletion cleanup record (the graph's key 4; `AccountDeletionCleaner` reads
 * it as its `PendingCleanupStore`): the stages a deletion could not clean yet, kept as JSON in the
 * encrypted preferences until a retry clears them.
 */
internal class CachedConfigStore(moshi: Moshi, private val encryptedStore: EncryptedPrefsStore) {
    private val adapter = PendingAccountDeletionCleanupRecordJsonAdapter(moshi)

    fun savePendingCleanup(cleanup: PendingAccountDeletionCleanup) {
        val record = PendingAccountDeletionCleanupRecord(
            userId = cleanup.userId,
            failedStages = cleanup.failedStages.map { it.name },
            cutoffTimeMillis = cleanup.cutoffTimeMillis,
            diagnosticLogPaths = cleanup.diagnosticLogPaths.toList(),
            fileScopeHash = cleanup.fileScopeHash,
            missingScopeDiagnosticLogged = cleanup.fileScopeDiagnosticLogged,
        )
        encryptedStore.putCommit(KEY, adapter.toJson(record))
    }

    /** The stored record, or null when none is stored; a record that no longer parses is an error. */
    fun loadPendingCleanup(): PendingAccountDeletionCleanup? {
        val json = encryptedStore.get(KEY) ?: return null
        val record = adapter.fromJson(json) ?: return null
        return PendingAccountDeletionCleanup(
            userId = record.userId,
            // Stage names this version does not know are dropped.
            failedStages = record.failedStages.mapNotNullTo(linkedSetOf()) { name -> CacheScope.entries.firstOrNull { it.name == name } },
            cutoffTimeMillis = record.cutoffTimeMillis,
            diagnosticLogPaths = record.diagnosticLogPaths.toSet(),
            fileScopeHash = record.fileScopeHash,
            fileScopeDiagnosticLogged = record.missingScopeDiagnosticLogged,
        )
    }

    fun load(): PendingAccountDeletionCleanup? = loadPendingCleanup()

    fun clear() {
        encryptedStore.removeCommit(KEY)
    }

    private companion object {
        const val KEY = "pending_account_deletion_cleanup"
    }
}
