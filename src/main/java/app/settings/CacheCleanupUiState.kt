/*
 * Holds the settings screen's cache sizes and any cleanup in progress.
 */
package app.settings

internal data class CacheCleanupUiState(
    val isLoading: Boolean,
    val appCacheBytes: Long,
    val artifactCacheBytes: Long,
    val clearingScope: StorageScope?,
    val cleanupRequestId: String?,
)
