/*
 * Merges new entries into the manager's registrations, enforces a key limit and then starts a
 * fetch for the merged set.
 */
package app.session

import app.diagnostics.AppLogger

/** Adds the given entries to the cache and starts a fetch for them. */
internal class CacheStartCoroutine(
    private val store: SessionManager, private val entries: Set<ConfigEntry>,
) {
    suspend fun invokeSuspend() { val mgr = this.store
        // putIfAbsent keeps the existing value for any key that is already registered.
        val cur = mgr.registrations.value.toMutableMap().also { m -> entries.forEach { m.putIfAbsent(it.key, it.value) } }
        // The limit applies to the merged map, so 30 registered keys plus 3 new ones gives 33, and
        // the start is rejected with nothing stored.
        if (cur.size > 32) { AppLogger.logNetwork("Alnevio.Network", "qcs_dynamic stage=start_rejected reason=key_limit"); return }
        mgr.registrations.value = cur; mgr.runFetch(mgr.visibility.isForeground(), mgr.registrations.value)
        AppLogger.logNetwork("Alnevio.Network", "qcs_dynamic stage=start key_count=${cur.size}")
    }
}
