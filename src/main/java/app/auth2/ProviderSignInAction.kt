/*
 * Runs one sign-in with an SSO provider and keeps the UI state, the attempt tracker, logs and
 * telemetry in step with its outcome. signInWithProvider first marks the provider as loading and
 * opens a tracking entry if the provider has a tracking type. It then hands the credentials from
 * loginFlow.startLogin to sessionStore.signIn. A user cancel and any other failure each clear the
 * login handoff and close the entry with their own result; only a failure sets a toast.
 * ProviderSignInAction wraps that call as a suspend function of a CoroutineScope.
 */
package app.auth2

import android.app.Activity
import app.auth.model.AuthErrorCode
import app.auth.model.AuthResult
import app.auth.model.AuthStep
import app.auth.model.FailureCategory
import app.auth3.AuthException
import app.auth3.InvalidCallbackException
import app.auth3.SignInCancelledException
import app.auth3.SsoProvider
import app.diagnostics.LogCategory
import app.diagnostics.AppLogger
import app.diagnostics.AppLogger.logAuth
import app.diagnostics.LogLevel
import app.auth.model.recordStepFailure
import app.errors.toUserFacingError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun LoginViewModel2.signInWithProvider(provider: SsoProvider, activity: Activity) {
    // Clears any earlier toast as loading starts, so an old error is not shown during the new
    // attempt.
    while (true) {
        val fVal = _uiState.value
        if (_uiState.compareAndSet(fVal, fVal.copy(activeProvider = provider, isLoading = true, toastMessage = null))) break
    }

    // Null for ALNEVIO: that sign-in still runs but writes nothing to the tracker.
    val providerType = toProviderType(provider)

    try {
        logAuth("Starting sign-in for provider: " + provider.value)
        if (providerType != null) {
            loginAttemptTracker.startDirectEntry(providerType)
        }

        // If either call throws, the success steps below are skipped and no success event is
        // tracked.
        val credentials = loginFlow.startLogin(activity, provider)
        sessionStore.signIn(credentials)

        if (providerType != null) loginAttemptTracker.finishEntry(AuthResult.SUCCESS, null)
        telemetry.track("login_success", mapOf(Pair("method", provider.value)))
        logAuth("Sign-in completed for provider: " + provider.value)
    } catch (e: SignInCancelledException) {
        loginFlow.clearLoginHandoff("provider_cancelled")
        if (providerType != null) loginAttemptTracker.finishEntry(AuthResult.CANCELLED, "user_cancelled")
        diagnosticLogger.info(
            LogCategory.AUTH,
            "sign_in_completed provider={} result={} user_facing_error={}",
            provider.value,
            "cancelled",
            "none"
        )
        logAuth("Sign-in cancelled for provider " + provider.value)

        // Besides the CANCELLED entry result, a non-retryable USER_CANCEL step failure is recorded
        // at EXTERNAL_AUTHORIZE.
        if (providerType != null) {
            loginAttemptTracker.recordStepFailure(
                step = AuthStep.EXTERNAL_AUTHORIZE,
                category = FailureCategory.USER_CANCEL,
                errorCode = AuthErrorCode.USER_CANCELLED,
                exceptionType = errorTypeName(e),
                retryable = false,
            )
        }
    } catch (e: Exception) {
        // A sign-in timeout is a failure like any other; only cancellation of this call goes on.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        loginFlow.clearLoginHandoff("provider_failed")
        val errorType = errorTypeName(e)
        if (providerType != null) loginAttemptTracker.finishEntry(AuthResult.FAILURE, errorType)
        AppLogger.log(LogLevel.ERROR, "Alnevio.Auth", "Sign-in failed for provider ${provider.value}: ${e.localizedMessage}", null)

        if (providerType != null) {
            // Uses the same step mapping as toErrorCategory, but applies it whether or not an
            // attempt is active.
            reportError(
                when (e) {
                    is InvalidCallbackException -> AuthStep.OAUTH_CALLBACK_PARSE
                    is AuthException -> AuthStep.ALNEVIO_TOKEN_EXCHANGE
                    else -> AuthStep.EXTERNAL_AUTHORIZE
                },
                e
            )
        }

        telemetry.track(
            "login_failed",
            mapOf(Pair("method", provider.value), Pair("error_type", errorType))
        )

        while (true) {
            val fVal = _uiState.value
            if (_uiState.compareAndSet(
                    fVal,
                    fVal.copy(
                        toastMessage = toUserFacingError(e, stringResolver).message
                    )
                )
            ) break
        }
    } finally {
        // Runs on every exit, including a rethrown cancellation, so activeProvider and isLoading
        // are always reset.
        while (true) {
            val fVal = _uiState.value
            if (_uiState.compareAndSet(fVal, fVal.copy(activeProvider = null, isLoading = false))) break
        }
    }
}

/** The sign-in with [provider] that a tapped sign-in method launches in the view model's scope. */
internal class ProviderSignInAction(val viewModel: LoginViewModel2, val provider: SsoProvider, val activity: Activity) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the sign-in runs in the coroutine that invokes this.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.signInWithProvider(provider, activity)
}
