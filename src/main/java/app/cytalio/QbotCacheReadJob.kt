/*
 * Reads a cached bot page for one query from the repository, logging only the exception's class
 * name and returning null when the read fails, while letting cancellation propagate.
 */
package app.cytalio

import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotPage
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class QbotCacheReadJob(
    private val session: QbotRepository,
    private val query: QbotPageQuery,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): QbotPage? {
        return try {
            (session as QbotRepository).loadLocalPage(query)
        } catch (cancellationException: CancellationException) {
            // Rethrown before the general catch so that cancelling the coroutine is not turned
            // into a null result.
            throw cancellationException
        } catch (e: Exception) {
            AppLogger.debugCache("qbot_cache event=read_failed category=${e::class.java.simpleName}")
            null
        }
    }
}
