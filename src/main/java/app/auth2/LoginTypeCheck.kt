/*
 * Asks the SSO client which login route fits a token and moves the login UI state to match. A
 * password result goes to the password-entry step. SAML and OIDC results instead post an SSO
 * redirect banner and leave the step unchanged. Any exception is logged and reported, then falls
 * through to the same password-entry step, recorded as a failed-check fallback. Every state change
 * clears isCheckingLoginType through a compare-and-set retry loop on viewModel.uiState, so updates
 * made elsewhere in between are kept.
 */
package app.auth2

import app.auth.model.LoginMethod
import app.auth.model.LoginRoute
import app.auth.model.recordRoute
import app.auth3.NavigatePasswordResult
import app.auth3.OidcConfig
import app.auth3.SAML
import app.diagnostics.AppLogger

internal class LoginTypeCheck(
    private val viewModel: LoginViewModel,
    private val token: String,
)  {
    /**
     * Suspends for the network check. Each success branch returns early, so the fallback code
     * after the try block runs only after an exception.
     */
    public final suspend fun run() {
        try {
            val result = viewModel.ssoAPIClient.checkLoginType(token, viewModel.regionConfig)
            if (result is NavigatePasswordResult) {
                viewModel.ensureAttemptStarted()
                viewModel.loginAttemptTracker.recordRoute(LoginMethod.EMAIL_PASSWORD, LoginRoute.CHECK_SUCCESS)
                // Re-reads and retries until no other writer changed uiState between the read and
                // the set.
                while (true) {
                    val currentValue = viewModel.uiState.value
                    val value = currentValue.copy(step = AuthStep.PASSWORD_ENTRY, isCheckingLoginType = false)
                    if (viewModel.uiState.compareAndSet(currentValue, value)) {
                        break
                    }
                }
                // Returning here keeps the success route from also being recorded as a fallback.
                return
            } else if (result is SAML) {
                // Same retry pattern as a do-while: the copy is rebuilt from each fresh read.
                var value: LoginUiState
                do {
                    value = viewModel.uiState.value
                } while (!viewModel.uiState.compareAndSet(value, value.copy(
                    banner = SsoRedirect(
                        organizationId = result.organizationID,
                        organizationName = (result as SAML).organizationName,
                        protocol = SsoProtocol.SAML,
                        authorizationUrl = result.ssoURL
                    ),
                    isCheckingLoginType = false
                )))
                return
            } else if (result is OidcConfig) {
                while (true) {
                    val currentValue = viewModel.uiState.value
                    val value = currentValue.copy(
                        banner = SsoRedirect(
                            organizationId = result.organizationId,
                            organizationName = (result as OidcConfig).organizationName,
                            protocol = SsoProtocol.OIDC,
                            authorizationUrl = result.ssoUrl
                        ),
                        isCheckingLoginType = false
                    )

                    if (viewModel.uiState.compareAndSet(currentValue, value)) {
                        break
                    }
                }
                return
            } else {
                // An unexpected result type throws here. The catch below catches it, so it ends in
                // the password fallback as well.
                throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            // Only the service kind and the exception class name are logged, not the message.
            AppLogger.logger.warn("Alnevio.Auth", "checkLoginType failed, falling back to password: service_kind=${viewModel.regionConfig.kind.name} error_type=${e::class.simpleName}", null)
            viewModel.reportFailure(app.auth.model.AuthStep.LOGIN_TYPE_CHECK, e)
        }
        // Reached only after an exception, whether from the client call or from an unmatched
        // result type.
        viewModel.ensureAttemptStarted()
        viewModel.loginAttemptTracker.recordRoute(LoginMethod.EMAIL_PASSWORD, LoginRoute.CHECK_FAILED_FALLBACK)
        while (true) {
            val currentValue = viewModel.uiState.value
            val value = currentValue.copy(step = AuthStep.PASSWORD_ENTRY, isCheckingLoginType = false)
            if (viewModel.uiState.compareAndSet(currentValue, value)) {
                break
            }
        }
    }
}
