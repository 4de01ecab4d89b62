/*
 * Runs the pending account-deletion retry on the cleaner's dispatcher. Other failures are logged
 * and swallowed, but cancellation is rethrown so the caller's coroutine still stops.
 */
package app.auth4

import app.auth3.AccountDeletionCleaner
import app.auth3.PendingDeletionRetry
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import voice.overlay.RealtimeVoiceRuntimeModule
import java.util.concurrent.CancellationException

internal class AccountDeletionCleanup(private val session: RealtimeVoiceRuntimeModule) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // If the owner is not an AccountDeletionCleaner, the ClassCastException is caught
            // below and logged like a retry failure.
            val cleaner = session.owner as AccountDeletionCleaner
            withContext(cleaner.cleanupDispatcher) { PendingDeletionRetry(cleaner).run() }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            AppLogger.warn("Alnevio.Settings", "account deletion local cleanup pending retry failed error_type=${e.javaClass.simpleName}", null)
        }
    }
}
