/*
 * Runs QbotReadExitCoroutine for one user with a 20-second limit. A timeout or any other Exception
 * is logged and not thrown, while outside cancellation is logged and rethrown.
 */
package app.cytalio

import app.diagnostics.AppLogger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.cancellation.CancellationException

internal class QbotReadTimeout(
    private val source: QbotRepository,
    private val userId: String,
) {
    suspend fun run() {
        try {
            withTimeout(20_000L) {
                QbotReadExitCoroutine(source, userId).run()
            }
        } catch (_: TimeoutCancellationException) {
            AppLogger.i("Alnevio.State", "qbot_read event=exit_failed reason=timeout")
        } catch (cancellation: CancellationException) {
            AppLogger.i("Alnevio.State", "qbot_read event=exit_cancelled")
            throw cancellation
        } catch (error: Exception) {
            // Only the exception's simple class name is logged.
            AppLogger.i("Alnevio.State", "qbot_read event=exit_failed category=${error::class.java.name.substringAfterLast('.')}")
        }
    }
}
