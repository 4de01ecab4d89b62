/*
 * Handles a login button tap according to kind, recording terms agreement and analytics,
 * validating the email and handing a continuation to the view model. The email and enterprise
 * paths read the trimmed email and set the provider. They then pass continueLoginType a lambda
 * that builds a LoginTypeContinuation. Any other kind only switches the login type to account
 * password.
 */
package app.auth2

import android.app.Activity
import app.auth.model.AuthProvider
import app.diagnostics.AppLogger
import app.telemetry.AnalyticsTracker
import app.auth2.LoginViewModel2 as DirectRepository

// kind: 0 = email continue, 1 = enterprise email continue, otherwise account password login
internal class LoginButtonAction(
    private val viewModel: DirectRepository,
    private val activity: Activity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                AnalyticsTracker.track(
                    viewModel.analytics,
                    "login_email_continue_tapped"
                )
                AppLogger.delegate.logWithTag(
                    "Acme.Auth",
                    "Login continue clicked source=email terms_mode=implicit_agreement",
                    null
                )
                // Only valid emails go further; terms are agreed after validation here, so an
                // invalid email records only analytics and the log line.
                if (viewModel.isEmailValid()) {
                    viewModel.onTermsAgreed("email_continue")
                    // The email is read now, so the lambda uses the value from the moment of the
                    // tap.
                    val email = viewModel.uiState.value.email.trim().toString()
                    viewModel.updateLoginType(AuthProvider.EMAIL)
                    viewModel.continueLoginType(
                        "email",
                        { LoginTypeContinuation(email, activity, viewModel).resumeEmailFlow() }
                    )
                }
            }

            1 -> {
                // Unlike kind 0, terms agreement is recorded before validation, so it happens even
                // when the email is invalid.
                viewModel.onTermsAgreed("enterprise_email_continue")
                AnalyticsTracker.track(
                    viewModel.analytics,
                    "login_email_continue_tapped"
                )
                if (viewModel.isEmailValid()) {
                    val email = viewModel.uiState.value.email.trim().toString()
                    viewModel.updateLoginType(AuthProvider.ENTERPRISE)
                    viewModel.continueLoginType(
                        "enterprise_saml",
                        { LoginTypeContinuation(email, activity, viewModel).invokeSuspend() }
                    )
                }
            }

            else -> {
                viewModel.updateLoginType(AuthProvider.ACCOUNT_PASSWORD)
            }
        }
    }
}
