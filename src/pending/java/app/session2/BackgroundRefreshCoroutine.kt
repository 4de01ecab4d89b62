package app.session2

import app.diagnostics.AppLogger

/**
 * A failed refresh is logged and swallowed so the caller keeps its current data; cancellation
 * still propagates.
 */
private suspend fun SourceControlRepository.backgroundRefresh() {
    try {
        refreshFromNetwork()
    } catch (cause: kotlinx.coroutines.CancellationException) {
        throw cause
    } catch (cause: Exception) {
        AppLogger.info(
            "Alnevio.Network",
            "environment_catalog background_refresh_failed reason=detail_foreground",
            null,
        )
    }
}
