/*
 * Saves one automation task through its source, then merges the saved copy into the store's item
 * list for key. The merge happens only if store.baseVersion still equals expectedVersion and
 * store.retryCounts[key] still equals updatedAt. If saving fails and the same check passes, the
 * task's stableKey is removed from promptFailures.
 */
package app.automation

import java.util.concurrent.CancellationException

class AccountStateUpdater(
    val store: AutomationViewModel2,
    val request: AutomationTask,
    val expectedVersion: Long,
    val updatedAt: Long,
    val key: AutomationSource2,
) {
    suspend fun update() {
        val saved: Boolean =
            try {
                // The save runs before the check, so a stale result is still saved but not shown.
                val savedRequest: AutomationTask = store.sourceFor(request.source).saveItems(request, false)
                // Apply the result only if no newer load or retry has happened meanwhile.
                if (expectedVersion == store.baseVersion && updatedAt == store.retryCounts[key]) {
                    store.update { current: AutomationUiState2 ->
                        val source: AutomationSourceState<AutomationTask> = current.sources.getValue(key)
                        current.copy(
                            sources = current.sources + (key to source.copy(
                                items = source.items.map { item: AutomationTask ->
                                    if (item.automationId == request.automationId && item.version == request.version) {
                                        // Example: for an item at version 3, a saved version 2
                                        // keeps the item, a saved version 4 replaces it
                                        // normalized, and a saved version 3 merges both.
                                        if (savedRequest.version < item.version) item
                                        else if (savedRequest.version > item.version) EnvironmentRules.normalize(savedRequest)
                                        else {
                                            val normalized: AutomationTask = EnvironmentRules.normalize(savedRequest)
                                            normalized.copy(
                                                raw = normalized.raw + item.raw,
                                                preview = savedRequest.promptText.take(512),
                                            )
                                        }
                                    } else item
                                },
                            )),
                        )
                    }
                }
                // Counts as saved even when the check skipped the merge.
                true
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                false
            }
        // Checked again, because the store may have reloaded or retried while the save was
        // running.
        if (!saved && expectedVersion == store.baseVersion && updatedAt == store.retryCounts[key]) {
            store.update { current: AutomationUiState2 ->
                current.copy(promptFailures = current.promptFailures - request.stableKey)
            }
        }
    }
}
