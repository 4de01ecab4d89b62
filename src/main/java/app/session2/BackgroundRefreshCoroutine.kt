/*
 * Runs the environment catalog's network refresh as a background step: any failure other than
 * cancellation is logged at info level and swallowed, while cancellation is rethrown. The class
 * adapts that call to a coroutine-scope lambda.
 */
package app.session2

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun EnvironmentCatalog.backgroundRefresh() {
    try {
        refreshFromNetwork()
    } catch (cause: kotlinx.coroutines.CancellationException) {
        // Rethrown so that cancelling the launching coroutine stops the refresh instead of being
        // logged as a failed refresh.
        throw cause
    } catch (cause: Exception) {
        AppLogger.info(
            "Alnevio.Network",
            "environment_catalog background_refresh_failed reason=detail_foreground",
            null,
        )
    }
}

/** The catalog's refresh launched in the background from the detail screen's foreground: [backgroundRefresh]. */
class BackgroundRefreshCoroutine(
    private val catalog: EnvironmentCatalog,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the refresh runs in whichever coroutine calls invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        catalog.backgroundRefresh()
    }
}
