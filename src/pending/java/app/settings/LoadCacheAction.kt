package app.settings

import kotlinx.coroutines.CoroutineScope

internal class LoadCacheAction(
    private val repository: SettingsRepository,
) {
    /**
     * Same lookup as FetchPlanLoop: the artifact cache size.
     */
    suspend operator fun invoke(scope: CoroutineScope): Long = repository.cacheCleanup.getCacheSize()
}
