/*
 * Signs in with email and password through the view model's repository, then stores the session
 * and records success analytics and logs. On failure it logs, reports the PASSWORD_AUTH step,
 * tracks the error class and lets the view model map the error to UI state. Cancellation of the
 * call itself is rethrown. Whatever the outcome, the finally block clears isSubmitting through a
 * compare-and-set retry loop.
 */
package app.auth2

import app.diagnostics.AppLogger
import app.session2.NativePasswordAuthRepository
import app.telemetry.AnalyticsTracker
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

internal class NativePasswordLogin(
    private val viewModel: LoginViewModel,
    private val form: LoginUiState,
    private val tenant: String,
)  {
    public final suspend fun run() {
        try {
            AppLogger.logger.info("Alnevio.Auth", "Starting native password login service_kind=${viewModel.regionConfig.kind.name}", null)
            // If the repository is some other type, the cast throws ClassCastException, which the
            // catch below handles like any login failure.
            val gateway = viewModel.authRepository as NativePasswordAuthRepository
            // The email is trimmed before sending; the password is passed unchanged.
            val loginResult = (gateway.loginWithPassword(viewModel.regionConfig, form.email.trim().toString(), form.password, tenant))
                .withServiceAccess(viewModel.regionConfig)

            // The session is stored before any analytics, so sign-in does not wait on tracking.
            viewModel.sessionStore.signIn(loginResult)
            AnalyticsTracker.track(viewModel.telemetry, "email_login_success")
            viewModel.telemetry.track("login_success", mapOf(Pair("method",
            "email_password")))
            AppLogger.logger.info("Alnevio.Auth", "Native password login completed successfully", null)
        } catch (e: Exception) {
            // A sign-in timeout is a failure like any other; only cancellation of this call goes on.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            AppLogger.logger.warn("Alnevio.Auth", "Native password login failed: service_kind=${viewModel.regionConfig.kind.name} error_type=${e::class.simpleName}", null)
            viewModel.reportFailure(app.auth.model.AuthStep.PASSWORD_AUTH, e)
            viewModel.telemetry.track("email_login_failed", mapOf(Pair("error_type",
            e::class.simpleName ?: "unknown")))
            viewModel.mapErrorToState(e)
        } finally {
            // Also runs when cancellation is rethrown, so the submitting flag never stays set.
            while (true) {
                val currentValue = viewModel.uiState.value
                val value = currentValue.copy(isSubmitting = false)
                if (viewModel.uiState.compareAndSet(currentValue, value)) {
                    break
                }
            }
        }
    }
}
