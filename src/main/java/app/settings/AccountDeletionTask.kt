/*
 * Runs the client-side steps after a committed server-side account deletion: it clears pending
 * records, wipes local data, signs out, and then publishes the Deleted phase. Failures in the two
 * cleanup steps are caught and only logged, so they never block sign-out or the final state
 * change.
 */
package app.settings

import app.diagnostics.AppLogger
import kotlin.coroutines.cancellation.CancellationException

internal class AccountDeletionTask(
    private val verificationToken: String?,
    private val viewModel: AccountDeletionViewModel,
    private val userId: String,
) {

    suspend fun run() {
        AppLogger.debug(
            "Alnevio.Settings",
            "account deletion server delete committed verification_required=${verificationToken != null}",
            null,
        )
        // The failure is kept here and logged only after local cleanup has run.
        var markPendingError: Exception? = null
        val markPending = try {
            viewModel.localDataCleaner.cleanupPendingRecords(userId)
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            markPendingError = error
            false
        }
        val cleanupResult = try {
            viewModel.localDataCleaner.cleanupLocal(userId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warn(
                "Alnevio.Settings",
                "account deletion local cleanup threw error_type=${error.javaClass.simpleName}",
                null,
            )
            null
        }
        // A null result means cleanupLocal threw and was logged above. A non-null result logs only
        // when some steps failed.
        if (cleanupResult != null && cleanupResult.failedStepCount != 0) {
            AppLogger.warn(
                "Alnevio.Settings",
                "account deletion local cleanup incomplete failure_count=${cleanupResult.failedStepCount}",
                null,
            )
        }
        if (markPending) {
            AppLogger.debug(
                "Alnevio.Settings",
                "account deletion side effect done stage=mark_pending",
                null,
            )
        }
        if (markPendingError != null) {
            AppLogger.warn(
                "Alnevio.Settings",
                "account deletion side effect failed stage=mark_pending error_type=${markPendingError.javaClass.simpleName}",
                null,
            )
        }
        viewModel.runDeletionSideEffect(
            stage = "sign_out",
        ) {
            viewModel.authenticator.signOut()
        }
        // Set last, so the Deleted phase appears only after every earlier step has been attempted.
        viewModel.mutableState.value = UiState(
            phase = DeleteAccountState.Deleted,
        )
    }
}
