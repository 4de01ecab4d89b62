/*
 * Turns a fetch result into a new cache status record, saves it on Dispatchers.IO and commits it
 * through the session manager inside a session-validity check. NotModified keeps the cached
 * entries and etag and refreshes only check times. Modified rebuilds the entries from the payload
 * and prunes them. It gets a new etag only when every requested key survives pruning.
 */
package app.session

import app.diagnostics.AppLogger
import app.experiment.ExperimentManager
import app.network.FetchResult
import app.network.Modified
import app.network.NotModified
import app.ui.qbot.sanitizeToken
import app.session.QCSCacheRecord as CacheStatusRecord
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** Applies a fetch result to the cached record, stores it and hands the update to the session manager. */
internal class CacheUpdateCoroutine(
    private val context: CredentialSnapshot, private val requests: Map<ConfigKey, (Any?) -> Any?>,
    private val store: SessionManager, private val timestamp: Long,
) {
    suspend fun invokeSuspend(fetched: FetchResult) { val mgr = context.cacheState
        val now = this.store.clockProvider()
        mgr.dispatcher = this.requests

        val record: CacheStatusRecord = when (fetched) {
            NotModified -> { val cached = mgr.snapshot as CacheStatusRecord; val old = cached.checkedAt
                // Only requested keys that are already cached get a new check time; with requests
                // A and B and only A cached, updates is {A: now}, which overrides A in old.
                val existing = requests.keys.filter { it in cached.entries }
                val updates = existing.associateWith { now }
                CacheStatusRecord(cached.scope, cached.entries, cached.etag, now, old + updates)
            }
            else -> { val payload = (fetched as Modified).payload
                val merged = (mgr.snapshot as CacheStatusRecord).entries.toMutableMap()
                for ((key, check) in requests) {
                    val entry = payload.groups[key.namespace]?.get(key.key)
                    // A rejected entry keeps its previously cached value, if there is one
                    if (entry != null && !ExperimentManager.accepts(check, entry.value)) {
                        val current = (mgr.snapshot as CacheStatusRecord).entries
                        if (current.containsKey(key)) merged[key] = current[key]
                        continue
                    }
                    // A requested key that is absent from the payload is stored with a null value
                    // rather than removed.
                    merged[key] = entry
                }
                val prunedScope = ExperimentManager.keepPriorityEntries(merged, requests.keys)
                val old = (mgr.snapshot as CacheStatusRecord).checkedAt; val existing = requests.keys.filter { it in prunedScope }
                val updates = existing.associateWith { now }
                // Check times are dropped for keys that pruning removed, so checkedAt never holds
                // keys outside prunedScope.
                val kept = (old + updates).filterKeys { it in prunedScope }
                // If pruning removed any requested key, the etag is null.
                val etag = sanitizeToken(payload.etag).takeIf { prunedScope.keys.containsAll(requests.keys) }
                CacheStatusRecord(mgr.scope as String, prunedScope, etag, now, kept)
            }
        }
        // Logs when the record keeps more entries than were requested in this update.
        if (record.entries.size > requests.size) {
            AppLogger.logNetwork("Alnevio.Network", "qcs_dynamic stage=cache_retained query_count=${requests.size} cache_count=${record.entries.size}")
        }
        val cacheStore = store.cacheStore
        val json = withContext(Dispatchers.IO) { cacheStore.save(record) }
        // A null save result is only logged, and the commit below still runs with a null json.
        if (json == null) AppLogger.logNetwork("Alnevio.Network", "qcs_dynamic stage=cache_skipped")
        // Throws if the coroutine was cancelled during the save, so a cancelled update never
        // reaches the commit.
        coroutineContext.ensureActive()
        val commit = { store.commitRecord(context, json, record) }
        // applyRefresh is only called from inside runIfSessionValid's block for context.record,
        // and commit is passed as a lambda rather than run here.
        store.sessions.runIfSessionValid(context.record) {
            store.applyRefresh(context, timestamp, commit)
        }
    }
}
