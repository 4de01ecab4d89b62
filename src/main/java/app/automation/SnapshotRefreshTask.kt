/*
 * Builds one complete snapshot of automation threads. It scans directory sources for the enabled
 * cloud and local sources, then fetches thread batches into a SnapshotBuilder. Each listed id is
 * then reconciled against ignored ids, pending overrides and local versions. Finally it publishes
 * the threads and replaces the directory state. The run stops without changes if the scan returns
 * null or the owner's generation changed in the meantime.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread

internal class SnapshotRefreshTask(
    private val generation: Long,
    private val overrides: LinkedHashMap<String, (ConversationThread) -> ConversationThread?>,
    private val owner: AutomationThreadStore
) {
    suspend fun run() {
        val enabled = AutomationSource2.entries.filter {
            when (it) {
                AutomationSource2.CLOUD -> owner.cloudEnabled()
                AutomationSource2.LOCAL -> owner.localEnabled()
            }
        }
        val sourceCursors = AutomationThreadStore.scanDirectorySources(owner, generation, enabled) ?: return
        val builder = SnapshotBuilder()
        AutomationThreadStore.fetchThreadBatches(owner, generation, enabled, sourceCursors, builder)
        // Drops stale results when a newer refresh started during the fetch.
        if (generation != owner.generation) return

        val currentVisible = owner.stateFlow.value.threads.associateBy { it.threadId }.toMutableMap()
        val threads = builder.threads
        val unread = builder.ids
        for (id in sourceCursors.keys) {
            if (id in owner.ignoredIds) {
                threads.remove(id)
                continue
            }
            val override = overrides[id]
            if (override != null) {
                val existing = threads[id]
                // An override that returns null, or an id with no fetched thread to apply the
                // override to, removes the id from the snapshot.
                val newValue = existing?.let(override)
                if (newValue != null) {
                    // Fields the override left null keep the fetched thread's values.
                    threads[id] = newValue.copy(
                        automationIdentity = newValue.automationIdentity ?: existing.automationIdentity,
                        automationSource = newValue.automationSource ?: existing.automationSource,
                        lastEndTurnAt = newValue.lastEndTurnAt ?: existing.lastEndTurnAt
                    )
                } else {
                    threads.remove(id)
                }
                continue
            }
            val summaryVersion = builder.versions[id]
            // A thread without a locally known version counts as version 0.
            if (summaryVersion != (owner.localVersions[id] ?: 0L)) {
                // On a version mismatch the previously visible thread is kept instead of the
                // fetched one. For example, fetched version 5 against local version 4 keeps the
                // old entry, or drops the id if it was not visible. A missing fetched version
                // never equals the local value, so it always counts as a mismatch.
                val known = currentVisible[id]
                if (known != null) {
                    threads[id] = known
                } else {
                    threads.remove(id)
                }
            }
        }
        for (thread in threads.values) {
            owner.publishThread(thread)
        }
        owner.stateFlow.value = AutomationHomeDirectoryState(
            sources = sourceCursors,
            threads = threads.values.toList(),
            unreadKnownIds = unread
        )
        AppLogger.log(
            LogLevel.INFO,
            "Acme.State",
            "automation_home_snapshot members=${sourceCursors.size} visible=${threads.size} complete=true unread_known=${unread.size}"
        )
    }
}
