/*
 * Fetches one page of runs through the task's source and merges them into the state's run list,
 * deduplicating by stable key. The merge is applied only if baseVersion and requestCounter are
 * unchanged. Cloud runs are then published to the task monitor. Failures set runsError only for
 * non-refresh loads.
 */
package app.automation

import network.protocol.Preconditions
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal class MergeSessionItems(
    private val store: AutomationViewModel2,
    private val task: AutomationTask,
    private val page: Int,
    private val version: Long,
    private val revision: Long,
    private val refresh: Boolean,
    private val silent: Boolean,
    private val reset: Boolean,
) {
    suspend fun merge() {
        try {
            val result = store.sourceFor(task.source).removeItem(task, page)
            if (version == store.baseVersion && revision == store.requestCounter) {
                store.mutableState.update { current ->
                    // When more items remain and the shown list is longer, the new items go first and the shown ones stay.
                    val keepsShown = refresh && !silent && result.hasMore && current.runs.size > result.items.size
                    val combined = if (keepsShown) {
                        result.items + current.runs
                    } else {
                        (if (reset) emptyList() else current.runs) + result.items
                    }
                    val seen = HashSet<String>()
                    // seen.add returns false on repeats, so the first copy wins: shown [a,b,c]
                    // plus new [b] with more remaining gives [b,a,b,c], then [b,a,c].
                    val mergedRuns = combined.filter { seen.add(it.stableKey()) }
                    current.copy(
                        runs = mergedRuns,
                        runsLoading = if (refresh) current.runsLoading else false,
                        runsLoaded = true,
                        runsHasMore = if (keepsShown) current.runsHasMore else result.hasMore,
                        runsError = if (refresh && !silent) current.runsError else null,
                    )
                }
            }
            // The counters are checked again, and the merged runs are read back from state before
            // publishing.
            if (version == store.baseVersion && revision == store.requestCounter && task.source == AutomationSource2.CLOUD) store.taskMonitor.publish(task, store.stateFlow.value.runs)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Refresh failures leave the run state untouched.
            if (version == store.baseVersion && revision == store.requestCounter && !refresh) {
                store.mutableState.update { it.copy(runsLoading = false, runsError = store.errorMessage(error)) }
            }
        }
    }
}
