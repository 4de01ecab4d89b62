/*
 * Runs one enterprise SSO sign-in for the login view model with SAML or OIDC parameters, signs the
 * exchange result into the session store, and tracks and logs the success. A user cancel clears
 * the login handoff and records a non-retryable cancel. Other failures, timeouts included, clear
 * the handoff, are logged with the service kind, are reported against the step that failed, and
 * are mapped to screen errors.
 */
package app.auth2

import android.app.Activity
import app.auth.model.AuthErrorCode
import app.auth.model.AuthStep
import app.auth.model.FailureCategory
import app.auth3.AuthException
import app.auth3.InvalidCallbackException
import app.auth3.SignInCancelledException
import app.diagnostics.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.update
import app.auth.model.recordStepFailure

internal suspend fun ssoLoginCoroutine(
    viewModel: LoginViewModel,
    method: SsoProtocol,
    activity: Activity,
    email: String,
    redirectUri: String,
) {
    // This is set before the try, so the finally below clears it on every outcome.
    viewModel.uiState.update { it.copy(banner = null, isSubmitting = true) }
    try {
        viewModel.trackEnterpriseMethod(method)
        // The two branches differ only in entrypoint and tokenIdPrefix.
        val credentials = when (method) {
            SsoProtocol.SAML -> viewModel.ssoLoginFlow.exchangeEnterpriseSso(
                activity = activity,
                email = email,
                entrypoint = "saml",
                tokenIdPrefix = "SAML",
                redirectUri = redirectUri,
                context = viewModel.regionConfig,
            )

            SsoProtocol.OIDC -> viewModel.ssoLoginFlow.exchangeEnterpriseSso(
                activity = activity,
                email = email,
                entrypoint = "oidc",
                tokenIdPrefix = "OIDC",
                redirectUri = redirectUri,
                context = viewModel.regionConfig,
            )
        }
        // The credentials are tagged with the current service access before they are stored.
        viewModel.sessionStore.signIn(credentials.withServiceAccess(viewModel.regionConfig))
        viewModel.telemetry.track("login_success", mapOf("method" to method.name.lowercase()))
        AppLogger.info("Alnevio.Auth", "${method.name} login completed successfully")
    } catch (cancelled: SignInCancelledException) {
        viewModel.ssoLoginFlow.clearLoginHandoff(reason = "account_password_enterprise_sso_cancelled")
        viewModel.loginAttemptTracker.recordStepFailure(
            step = AuthStep.EXTERNAL_AUTHORIZE,
            category = FailureCategory.USER_CANCEL,
            errorCode = AuthErrorCode.USER_CANCELLED,
            exceptionType = cancelled::class.simpleName ?: "unknown",
            retryable = false,
        )
        // A cancel sets no page error, and only the banner is cleared.
        viewModel.uiState.update { it.copy(banner = null) }
    } catch (error: Exception) {
        // A sign-in timeout is a failure like any other; only cancellation of this call goes on.
        if (error is CancellationException && error !is TimeoutCancellationException) throw error
        viewModel.ssoLoginFlow.clearLoginHandoff(reason = "account_password_enterprise_sso_failed")
        AppLogger.error(
            "Alnevio.Auth",
            "${method.name} login failed: service_kind=${viewModel.regionConfig.kind.name} " +
                "error_type=${error::class.simpleName}",
        )
        // The failed step follows the error type, checked in order: callback parsing first, then
        // token exchange, and otherwise the external authorize step.
        viewModel.reportFailure(
            when (error) {
                is InvalidCallbackException -> AuthStep.OAUTH_CALLBACK_PARSE
                is AuthException -> AuthStep.ALNEVIO_TOKEN_EXCHANGE
                else -> AuthStep.EXTERNAL_AUTHORIZE
            },
            error,
        )
        viewModel.mapErrorToState(error)
    } finally {
        viewModel.uiState.update { it.copy(isSubmitting = false) }
    }
}
