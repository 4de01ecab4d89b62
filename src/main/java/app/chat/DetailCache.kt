/*
 * Caches conversation detail view models in least-recently-used order under a memory budget and
 * tracks the one whose detail artifact runs live. activate, retain, release, trimTo, select and
 * updateSession each hold lock. The budget adds each entry's estimated size to the byte records in
 * retainedBytes. When the total is over budget, the least recent entries are evicted, sparing the
 * pinned key and the caller's owner.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import app.diagnostics.AppLogger
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

internal class DetailCache {
    var activeKey: ThreadSession? = null
    @JvmField
    var pinnedKey: SessionMarker? = null
    var exitCounter = 0L
    @JvmField
    val lock = Any()
    private val estimator = RetainedBytesEstimator()
    private val sizeOf: (ConversationDetailViewModel) -> Long = estimator::estimatedRetainedBytes
    /**
     * A 64 MiB heap gives 2 MiB, raised to 4 MiB; a 512 MiB heap gives 16 MiB, capped at 8 MiB.
     */
    private val maxBytes = (Runtime.getRuntime().maxMemory() / 32).coerceIn(4 * 1024 * 1024L, 8 * 1024 * 1024L)
    private val retainedBytes = LinkedHashMap<String, Long>()
    @JvmField
    internal val entries = LinkedHashMap<SessionMarker, ConversationDetailViewModel>(8, 0.75f, true)
    private val evicted = HashSet<SessionMarker>()
    private val evictCounts = HashMap<SessionMarker, MutableIntState>()

    /**
     * Does nothing if the key is not cached or is already active; otherwise stops the previous
     * active entry, keeping its session, and activates this one, which also marks it most recently
     * used.
     */
    fun activate(key: ThreadSession) = synchronized(lock) {
        val entry = entries[key] ?: return@synchronized
        if (activeKey == key) return@synchronized
        activeKey?.let { entries[it]?.deactivateDetailArtifact(retainSession = true) }
        activeKey = key
        entry.activateDetailArtifact()
    }

    /**
     * A zero or negative byte count removes the record; either way the budget is then rechecked,
     * sparing owner.
     */
    fun retain(key: String, bytes: Long, owner: ThreadSession?) = synchronized(lock) {
        if (bytes <= 0L) retainedBytes.remove(key) else retainedBytes[key] = bytes
        enforceBudget(owner)
    }

    /**
     * Removes, logs and disposes the entry and counts the eviction; an uncached key does nothing.
     * Here it is reached from enforceBudget with lock held.
     */
    fun evict(reason: String, key: SessionMarker) {
        val entry = entries.remove(key) ?: return
        if (activeKey == key) activeKey = null
        evicted  += key
        evictCounts.getOrPut(key) { mutableIntStateOf(0) }.intValue++
        val message = "detail_vm_evict key=${DetailKeyFormat.describe(key)} reason=$reason live=${entries.size}"
        // Telemetry prefix checks; their result is not used.
        if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.log("Corvane.App", message, null)
        entry.dispose()
    }

    fun release(key: String) = synchronized(lock) { retainedBytes -= key }

    /**
     * Drops every entry whose key is not in keys. Each dropped entry's size stays counted under a
     * fresh exit key until DeferredAction runs. That happens at once if the entry is still
     * loading, otherwise as its onDisposed callback after dispose.
     */
    fun trimTo(keys: Set<SessionMarker>) {
        synchronized(lock) {
            entries.keys.toList()
                .filterNot { it in keys }
                .forEach { key ->
                    val entry = entries.remove(key) ?: return@forEach
                    val message = "detail_vm_release key=${DetailKeyFormat.describe(key)} reason=entry_popped live=${entries.size}"
                    // Telemetry prefix checks; their result is not used.
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.log("Corvane.App", message, null)
                    val exitKey = "detail-exit:${++exitCounter}"
                    retainedBytes[exitKey] = sizeOf(entry)
                    val finishExit = DeferredAction(this, 21, exitKey)
                    if (entry.isLoading()) finishExit() else { entry.onDisposed = finishExit; entry.dispose() }
                }
            evicted.retainAll(keys)
            if (pinnedKey?.let(keys::contains) == false) pinnedKey = null
            if (activeKey?.let(keys::contains) == false) activeKey = null
        }
    }

    private fun enforceBudget(owner: SessionMarker?) {
        // Example: budget 4 MiB, entries 3 MiB plus 2 MiB retained gives 5 MiB; evicting a 1.5 MiB
        // entry leaves 3.5 MiB and ends the loop.
        var total = entries.values.sumOf(sizeOf) + retainedBytes.values.sum()
        while (total > maxBytes) {
            val key = entries.keys.firstOrNull { it != pinnedKey && it != owner }
            if (key == null) {
                AppLogger.warnApp(
                    "detail_vm_budget_over_pinned total=$total budget=$maxBytes live=${entries.size} visible=${pinnedKey?.let(DetailKeyFormat::describe)}"
                )
                break
            }
            // The size is read before evict disposes the entry.
            val bytes = sizeOf(entries.getValue(key))
            evict("budget", key)
            total -= bytes
        }
    }

    /**
     * With detail on and a thread session, activates it; otherwise stops the active entry unless
     * the same key is reselected without switching, keeping its session only when a different key
     * was selected.
     */
    fun select(key: SessionMarker, detail: Boolean, switched: Boolean) = synchronized(lock) {
        if (detail && key is ThreadSession) activate(key) else {
            val active = activeKey
            if (active == null || (key == active && !switched)) return@synchronized
            activeKey = null
            entries[active]?.deactivateDetailArtifact(retainSession = key != active)
        }
    }

    /**
     * ActionInvoker (ui3) kind 0, the route and lifecycle watch: [marker] is the shown session while resumed, else
     * null. Its detail runs live while its detail or artifact route is on top; otherwise the active one stops,
     * keeping its session while one of those routes is still on top.
     */
    fun updateSession(marker: SessionMarker?, onArtifactRoute: Boolean, onDetailRoute: Boolean) = synchronized(lock) {
        val onRoute = onArtifactRoute || onDetailRoute
        if (onRoute && marker is ThreadSession) activate(marker) else {
            val active = activeKey ?: return@synchronized
            activeKey = null
            entries[active]?.deactivateDetailArtifact(retainSession = onRoute)
        }
    }

    companion object {
        /** The cache of the current composition (LocalDetailCache). */
        val current: DetailCache
            @Composable
            @ReadOnlyComposable
            get() = LocalDetailCache.current
    }
}

/** The detail cache the conversation screens share: the root provides it, else this one app-wide cache. */
internal val LocalDetailCache = staticCompositionLocalOf { DetailCache() }
