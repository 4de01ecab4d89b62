/*
 * Builds a suspend effect that settles page-open tracking for one load. When the effect is
 * disabled, or the load is neither allowed nor failed, it clears the pending data source.
 * Otherwise it waits one frame, then reports LOAD_FAILED or passes key to onDataSource.
 */
package app.navigation

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

internal fun loadStateEffect(
    target: PageOpenTracker?,
    enabled: Boolean,
    allowed: Boolean,
    failed: Boolean,
    key: String?,
): suspend CoroutineScope.() -> Unit = effect@{
    // With no tracker there is nothing to update, so the effect ends at once.
    val page = target ?: return@effect

    if (!enabled || (!allowed && !failed)) {
        page.pendingDataSource = null
        page.dataSourceSet = false
        return@effect
    }

    // Wait for the next frame before reporting the outcome.
    withFrameNanos { }

    if (failed) {
        page.reportFailure("LOAD_FAILED")
    } else {
        // A null key ends the effect without any report.
        page.onDataSource(key ?: return@effect)
    }
}
