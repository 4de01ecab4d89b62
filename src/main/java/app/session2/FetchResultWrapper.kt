package app.session2

import kotlinx.coroutines.CoroutineScope

/**
 * Adapts the catalog fetch to a coroutine-scope callback; the scope argument is not used.
 */
internal class FetchResultWrapper(private val source: EnvironmentFetchFunction) :
    suspend (CoroutineScope) -> Result<Unit> {
    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit> =
        EnvironmentCatalogCoroutine.fetch(source)
}
