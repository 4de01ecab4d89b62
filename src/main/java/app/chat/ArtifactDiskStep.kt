/*
 * Builds a ScopeExistsCoroutine from the repository's artifact disk cache and the query, then runs
 * it as a block on the IO dispatcher and returns whatever it yields.
 */
package app.chat

import app.cache2.ScopeExistsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ArtifactDiskStep(
    private val repository: AccountDeletionCleanup
) {
    suspend fun run(query: String): Any? {
        val cache = repository.artifactDiskCache
        return withContext(Dispatchers.IO, ScopeExistsCoroutine(cache, query, null) as suspend CoroutineScope.() -> Any?)
    }
}
