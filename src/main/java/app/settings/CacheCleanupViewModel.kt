package app.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.telemetry.SpanTracker
import app.telemetry.TechnicalAttributes
import app.telemetry.TelemetryPipeline
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What app.settings' [CacheCleanup] and [RetryBlock] clear through: the app's cache manager. */
internal typealias CacheManager = app.auth3.CacheCleanup

/**
 * The storage screen: the app and artifact cache sizes, and clearing one scope of them. Sizes are
 * read and caches cleared on the IO dispatcher.
 */
internal class CacheCleanupViewModel(
    internal val cacheCleanup: CacheManager,
    private val application: Application,
    private val telemetry: TelemetryPipeline,
) : ViewModel() {
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    internal val mutableCleanupState = MutableStateFlow(
        CacheCleanupUiState(
            isLoading = true,
            appCacheBytes = 0L,
            artifactCacheBytes = 0L,
            clearingScope = null,
            cleanupRequestId = null,
        )
    )
    val state: StateFlow<CacheCleanupUiState> = mutableCleanupState.asStateFlow()

    init {
        refresh()
    }

    /** Re-reads both sizes; the clearing fields keep their values. */
    fun refresh() {
        viewModelScope.launch { RefreshCacheState(this@CacheCleanupViewModel).invoke(this) }
    }

    /**
     * Clears [scope], then re-reads both sizes, also after a failure, so the screen shows what is
     * left on disk. [onResult] is called last, with false for any failure but cancellation.
     */
    fun clear(scope: StorageScope, onResult: (Boolean) -> Unit = {}) {
        val requestId = UUID.randomUUID().toString()
        mutableCleanupState.update {
            it.copy(isLoading = true, clearingScope = scope, cleanupRequestId = requestId)
        }
        viewModelScope.launch {
            val scopeName = when (scope) {
                StorageScope.APP -> "app_cache"
                StorageScope.ARTIFACT -> "artifact_cache"
                StorageScope.ALL -> "all_caches"
            }
            // Telemetry is best-effort: a pipeline that is not ready gives no span.
            val span = runCatching {
                telemetry.takeIf { it.isReady() }?.let {
                    SpanTracker(it, "cache_cleanup", requestId, null) { attrs ->
                        (attrs as TechnicalAttributes).putString("cleanup_scope", scopeName)
                    }
                }
            }.getOrNull()
            // The cleanup body: clears through the block, then re-reads both sizes.
            CacheCleanup(this@CacheCleanupViewModel, onResult, { cleanup ->
                when (scope) {
                    StorageScope.APP -> cleanup.clearMemory()
                    StorageScope.ARTIFACT -> cleanup.cleanupStorage()
                    StorageScope.ALL -> cleanup.cleanupAll()
                }
            }, span, scope).invoke(this)
        }
    }
}
