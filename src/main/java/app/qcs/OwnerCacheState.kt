package app.qcs

import app.remote.ConfigEntry
import app.session.ConfigKey
import app.session.QCSCacheRecord
import app.session.ReadMode

/**
 * The dynamic configuration held for one owner (the signed-in identity whose hash is [key]) in one
 * [generation]: each key's entry and when it was last checked with the service. An entry checked
 * within [FRESH_MS] is fresh; the others are stale and due for a refresh.
 */
class OwnerCacheState(val key: String, val generation: Long) {
    /** One key's entry (null when the service has none) and whether it is fresh. */
    data class Lookup(val entry: ConfigEntry?, val isFresh: Boolean)

    private val lock = Any()
    private val entries = LinkedHashMap<ConfigKey, ConfigEntry?>()
    private val checkedAt = LinkedHashMap<ConfigKey, Long>()
    private var etag: String? = null
    private var updatedAt = 0L

    /** The registered keys' transforms the last refresh checked its values with (CacheUpdateCoroutine sets them). */
    @Volatile
    var dispatcher: Map<ConfigKey, (Any?) -> Any?> = emptyMap()

    /** The owner's scope, the key its stored record is kept under. */
    val scope: String get() = key

    /** What is held, as the record that is stored. */
    val snapshot: QCSCacheRecord
        get() = synchronized(lock) { QCSCacheRecord(key, LinkedHashMap(entries), etag, updatedAt, LinkedHashMap(checkedAt)) }

    /** Takes [record]'s entries, etag and check times in place of what was held (a refresh's answer applied). */
    fun commit(record: QCSCacheRecord) = synchronized(lock) {
        entries.clear()
        checkedAt.clear()
        for ((configKey, entry) in record.entries) if (configKey is ConfigKey) entries[configKey] = entry as? ConfigEntry
        for ((configKey, time) in record.checkedAt) if (configKey is ConfigKey && time is Number) checkedAt[configKey] = time.toLong()
        etag = record.etag
        updatedAt = record.updatedAt
    }

    fun lookup(configKey: ConfigKey, mode: ReadMode, now: Long = System.currentTimeMillis()): Lookup = synchronized(lock) {
        val checked = checkedAt[configKey]
        val fresh = checked != null && (mode != ReadMode.LATEST || now - checked < FRESH_MS)
        Lookup(entries[configKey], fresh)
    }

    /**
     * Takes the requested keys' entries and check times from [cached], the owner's record read back
     * from disk; a record of another owner, or none, seeds nothing. Keys already held stay as they are.
     */
    internal fun seed(cached: QCSCacheRecord?, requested: Map<ConfigKey, ReadMode>) {
        if (cached == null || cached.scope != key) return
        synchronized(lock) {
            for (configKey in requested.keys) {
                if (configKey in checkedAt || !cached.entries.containsKey(configKey)) continue
                entries[configKey] = cached.entries[configKey] as? ConfigEntry
                (cached.checkedAt[configKey] as? Number)?.let { checkedAt[configKey] = it.toLong() }
            }
        }
    }

    /** The keys of [keys] that are not fresh at [now]. */
    fun staleKeys(keys: Set<ConfigKey>, now: Long = System.currentTimeMillis()): Set<ConfigKey> =
        keys.filterTo(LinkedHashSet()) { !lookup(it, ReadMode.LATEST, now).isFresh }

    /** How long until the first of [keys] turns stale at [now]; 0 when one already is. */
    fun nextRefreshDelay(keys: Set<ConfigKey>, now: Long): Long = synchronized(lock) {
        keys.minOfOrNull { configKey ->
            val checked = checkedAt[configKey] ?: return@minOfOrNull 0L
            (checked + FRESH_MS - now).coerceAtLeast(0L)
        } ?: 0L
    }

    companion object {
        /** Ten minutes, the dynamic configuration's resolve interval. */
        const val FRESH_MS = 10L * 60_000L
    }
}
