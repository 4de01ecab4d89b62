/*
 * Fetches thread metadata for a list of ids concurrently. Each id is paired with its locally known
 * version and the fetched thread, or null when the fetch fails. Failures are reported through
 * state the caller passes in: a 404 adds the id to failedKeys, and any other error sets
 * failedFlag.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.UnexpectedStatusException
import app.model.ConversationThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal class FetchAllMetadata(
    private val ids: List<String>,
    private val repository: AutomationThreadStore,
    private val failedKeys: MutableSet<String>,
    private val failedFlag: Ref.BooleanRef,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Triple<String, Long?, Any?>> {
        // Every id starts its own async child before any is awaited, and awaitAll returns results
        // in the input order.
        return ids.map { id ->
            scope.async { loadMetadata(id) }
        }.awaitAll()
    }

    private suspend fun loadMetadata(key: String): Triple<String, Long?, ConversationThread?> {
        // Ids with no local version report 0 rather than null.
        val local = repository.localVersions[key] ?: 0L
        return try {
            return Triple(key, local, repository.sourceClient(key))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A 404 marks the key as missing; any other failure flags the whole fetch.
            if (e is UnexpectedStatusException && e.code == 404) {
                failedKeys.add(key)
            } else {
                failedFlag.element = true
            }
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "automation_home_metadata_failed type=${e.javaClass.simpleName}")
            Triple(key, local, null)
        }
    }
}
