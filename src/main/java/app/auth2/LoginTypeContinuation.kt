/*
 * Works out how an email address should sign in and then carries out that route for a login view
 * model. Both suspend methods ask ssoAPIClient.checkLoginType about the email. They then either
 * raise a flag to open the password page or run an enterprise SAML or OIDC exchange through
 * loginFlow and sign the returned tokens into sessionStore. All screen state goes through the view
 * model's _uiState: each call clears the toast, sets isCheckingLoginType, and every handled
 * outcome resets it. The two methods differ in their log source label and in what happens after a
 * failure.
 */
package app.auth2

import android.app.Activity
import app.auth.model.AuthStep
import app.auth.model.LoginMethod
import app.auth.model.LoginRoute
import app.auth.model.recordRoute
import app.auth.model.trackCheckSuccess
import app.auth3.NavigatePasswordResult
import app.auth3.OidcConfig
import app.auth3.SAML
import app.auth3.SignInCancelledException
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.model.ServiceAccessContext
import app.errors.toUserFacingError
import kotlinx.coroutines.flow.update

/**
 * Holds the email being checked, the Activity passed to exchangeEnterpriseSso, and the view model.
 * Both methods reach the view model's members through viewModel.run, so all of that view model
 * state is shared rather than copied here.
 */
internal class LoginTypeContinuation(
    private val email: String,
    private val activity: Activity,
    private val viewModel: LoginViewModel2,
) {
    /**
     * Enterprise entry point: every log event is labelled source "enterprise_saml", even on the
     * OIDC and password branches. A failure leaves the user on the current page with a toast
     * instead of falling back.
     */
    suspend fun invokeSuspend() = viewModel.run {
        // Clears any toast left from an earlier attempt before the new check starts.
        // isCheckingLoginType stays true until one of the branches or catch blocks below sets it
        // back to false.
        _uiState.update { it.copy(toastMessage = null, isCheckingLoginType = true) }
        try {
            // The branch taken depends only on the runtime type of the result. Each branch fills
            // in the same log template with its own login_type and result labels.
            when (val result = ssoAPIClient.checkLoginType(email, ServiceAccessContext.DEFAULT)) {
                is NavigatePasswordResult -> {
                    diagnosticLogger.logEvent(
                        LogCategory.AUTH,
                        "login_type_continue_resolved source={} login_type={} result={}",
                        "enterprise_saml",
                        "password",
                        "navigate_password"
                    )
                    AppLogger.info(
                        "App.Auth",
                        "Enterprise email resolved: navigate to password page",
                        null
                    )
                    loginAttemptTracker.recordRoute(
                        LoginMethod.EMAIL_PASSWORD,
                        LoginRoute.CHECK_SUCCESS
                    )
                    // Clears the checking flag and raises navigateToPasswordPage in one update, so
                    // observers never see the page switch while the check still looks active.
                    _uiState.update { it.copy(isCheckingLoginType = false, navigateToPasswordPage = true) }
                }

                is OidcConfig -> {
                    diagnosticLogger.logEvent(
                        LogCategory.AUTH,
                        "login_type_continue_resolved source={} login_type={} result={}",
                        "enterprise_saml",
                        "oidc",
                        "start_sso"
                    )
                    // Clears the checking flag before the exchange, because exchangeEnterpriseSso
                    // suspends while the user is away on the provider's page. Nothing sets the
                    // flag again after sign-in.
                    _uiState.update { it.copy(isCheckingLoginType = false) }
                    AppLogger.info(
                        "App.Auth",
                        "Enterprise OIDC redirect for org: ${result.organizationName}",
                        null
                    )
                    // Recorded before the exchange, so a check that resolves to OIDC counts as a
                    // successful check even if the SSO step later fails or is cancelled.
                    loginAttemptTracker.trackCheckSuccess(LoginMethod.ENTERPRISE_OIDC)
                    // The OIDC result exposes organizationId and ssoUrl, while the SAML result
                    // uses organizationID and ssoURL. Keep these spellings when editing either
                    // branch.
                    val deviceTokenTokens = loginFlow.exchangeEnterpriseSso(
                        activity = activity,
                        orgId = result.organizationId,
                        loginProvider = "oidc",
                        providerName = "OIDC",
                        authUrl = result.ssoUrl,
                        accessContext = ServiceAccessContext.DEFAULT
                    )
                    // Runs only after the exchange returns tokens. If the exchange throws, no
                    // session is created and control goes to the catch blocks below.
                    sessionStore.signIn(deviceTokenTokens)
                    // login_success is sent only once signIn has returned without throwing.
                    telemetry.track(
                        "login_success",
                        mapOf("method" to "oidc")
                    )
                    AppLogger.info("App.Auth", "Enterprise OIDC login completed successfully", null)
                }

                is SAML -> {
                    diagnosticLogger.logEvent(
                        LogCategory.AUTH,
                        "login_type_continue_resolved source={} login_type={} result={}",
                        "enterprise_saml",
                        "saml",
                        "start_sso"
                    )
                    _uiState.update { it.copy(isCheckingLoginType = false) }
                    AppLogger.info(
                        "App.Auth",
                        "Enterprise SAML redirect for org: ${result.organizationName}",
                        null
                    )
                    loginAttemptTracker.trackCheckSuccess(LoginMethod.ENTERPRISE_SAML)
                    // Same sequence as the OIDC branch, but reads the SAML result's organizationID
                    // and ssoURL fields and passes the "saml" provider labels.
                    val deviceTokenTokens = loginFlow.exchangeEnterpriseSso(
                        activity = activity,
                        orgId = result.organizationID,
                        loginProvider = "saml",
                        providerName = "SAML",
                        authUrl = result.ssoURL,
                        accessContext = ServiceAccessContext.DEFAULT
                    )
                    sessionStore.signIn(deviceTokenTokens)
                    telemetry.track(
                        "login_success",
                        mapOf("method" to "saml")
                    )
                    AppLogger.info("App.Auth", "Enterprise SAML login completed successfully", null)
                }
            }
        } catch (cause: SignInCancelledException) {
            // This catch must stay above the general Exception catch. Otherwise a cancelled
            // sign-in would be logged as a failure and shown as a toast. The reason string passed
            // here is what separates cancellation from failure when the handoff is cleared.
            loginFlow.clearLoginHandoff("enterprise_sso_cancelled")
            diagnosticLogger.logEvent(
                LogCategory.AUTH,
                "login_type_continue_completed source={} result={} error_type={}",
                "enterprise_saml",
                "cancelled",
                SignInCancelledException::class.java.simpleName
            )
            // Reported under AuthStep.EXTERNAL_AUTHORIZE whatever call threw it. No toast or
            // login_failed telemetry is produced, so the user simply returns to the idle page.
            reportError(AuthStep.EXTERNAL_AUTHORIZE, cause)
            _uiState.update { it.copy(isCheckingLoginType = false) }
        } catch (cause: Exception) {
            // Catches failures from checkLoginType itself, from the exchange, or from signIn, and
            // clears the handoff with the "failed" reason.
            loginFlow.clearLoginHandoff("enterprise_sso_failed")
            diagnosticLogger.logFailure(
                LogCategory.AUTH,
                "login_type_continue_completed source={} result={} error_type={}",
                "enterprise_saml",
                "failure",
                cause::class.java.simpleName
            )
            AppLogger.warn("App.Auth", "enterprise SAML checkLoginType failed: ${cause.localizedMessage}", null)
            // toErrorCategory chooses the reported category from the exception, unlike the fixed
            // step used for cancellation.
            reportError(toErrorCategory(cause), cause)
            // error_type comes from errorTypeName(cause); the method tag is the literal "saml" on
            // this path.
            telemetry.track(
                "login_failed",
                mapOf(
                    "method" to "saml",
                    "error_type" to errorTypeName(cause)
                )
            )
            // Sets navigateToPasswordPage to false explicitly so a failed enterprise check never
            // opens the password page. The toast text comes from toUserFacingError resolved
            // through stringResolver.
            _uiState.update {
                it.copy(
                    toastMessage = toUserFacingError(cause, stringResolver).message,
                    isCheckingLoginType = false,
                    navigateToPasswordPage = false
                )
            }
        }
    }
    /**
     * Email entry point: same three routes as invokeSuspend, but logged with source "email". Any
     * failure other than cancellation sends the user to the password page instead of showing a
     * toast.
     */
    internal suspend fun resumeEmailFlow() = viewModel.run {
        _uiState.update {
            it.copy(
                toastMessage = null,
                isCheckingLoginType = true
            )
        }
        try {
            // For example, a SAML result clears the spinner, tracks ENTERPRISE_SAML, runs the
            // exchange, signs in, and sends login_success with method "saml". A
            // NavigatePasswordResult only records the route and raises the navigation flag.
            when (val result = ssoAPIClient.checkLoginType(email, ServiceAccessContext.DEFAULT)) {
                is NavigatePasswordResult -> {
                    diagnosticLogger.logEvent(
                        LogCategory.AUTH,
                        "login_type_continue_resolved source={} login_type={} result={}",
                        "email",
                        "password",
                        "navigate_password"
                    )
                    AppLogger.info(
                        "App.Auth",
                        "Email continue resolved: navigate to password page",
                        null
                    )
                    // Records CHECK_SUCCESS, so a resolved password route can be told apart from
                    // the CHECK_FAILED_FALLBACK route recorded in the failure path.
                    loginAttemptTracker.recordRoute(
                        LoginMethod.EMAIL_PASSWORD,
                        LoginRoute.CHECK_SUCCESS
                    )
                    _uiState.update {
                        it.copy(
                            isCheckingLoginType = false,
                            navigateToPasswordPage = true
                        )
                    }
                }

                is SAML -> {
                    diagnosticLogger.logEvent(
                        LogCategory.AUTH,
                        "login_type_continue_resolved source={} login_type={} result={}",
                        "email",
                        "saml",
                        "start_sso"
                    )
                    _uiState.update {
                        it.copy(
                            isCheckingLoginType = false
                        )
                    }
                    AppLogger.info(
                        "App.Auth",
                        "SAML redirect for org: ${result.organizationName}",
                        null
                    )
                    loginAttemptTracker.trackCheckSuccess(LoginMethod.ENTERPRISE_SAML)
                    // If this exchange throws anything other than SignInCancelledException, the
                    // generic catch below still sends the user to the password page.
                    val deviceTokenTokens = loginFlow.exchangeEnterpriseSso(
                        activity = activity,
                        orgId = result.organizationID,
                        loginProvider = "saml",
                        providerName = "SAML",
                        authUrl = result.ssoURL,
                        accessContext = ServiceAccessContext.DEFAULT
                    )
                    sessionStore.signIn(deviceTokenTokens)
                    telemetry.track(
                        "login_success",
                        mapOf("method" to "saml")
                    )
                    AppLogger.info("App.Auth", "SAML login completed successfully", null)
                }

                is OidcConfig -> {
                    diagnosticLogger.logEvent(
                        LogCategory.AUTH,
                        "login_type_continue_resolved source={} login_type={} result={}",
                        "email",
                        "oidc",
                        "start_sso"
                    )
                    _uiState.update {
                        it.copy(
                            isCheckingLoginType = false
                        )
                    }
                    AppLogger.info(
                        "App.Auth",
                        "OIDC redirect for org: ${result.organizationName}",
                        null
                    )
                    loginAttemptTracker.trackCheckSuccess(LoginMethod.ENTERPRISE_OIDC)
                    val deviceTokenTokens = loginFlow.exchangeEnterpriseSso(
                        activity = activity,
                        orgId = result.organizationId,
                        loginProvider = "oidc",
                        providerName = "OIDC",
                        authUrl = result.ssoUrl,
                        accessContext = ServiceAccessContext.DEFAULT
                    )
                    sessionStore.signIn(deviceTokenTokens)
                    telemetry.track(
                        "login_success",
                        mapOf("method" to "oidc")
                    )
                    AppLogger.info("App.Auth", "OIDC login completed successfully", null)
                }
            }
        } catch (cause: SignInCancelledException) {
            // Cancellation keeps the user on the email step: only the checking flag is cleared,
            // with no toast and no fallback navigation.
            loginFlow.clearLoginHandoff("email_sso_cancelled")
            diagnosticLogger.logEvent(
                LogCategory.AUTH,
                "login_type_continue_completed source={} result={} error_type={}",
                "email",
                "cancelled",
                SignInCancelledException::class.java.simpleName
            )
            reportError(AuthStep.EXTERNAL_AUTHORIZE, cause)
            _uiState.update {
                it.copy(
                    isCheckingLoginType = false
                )
            }
        } catch (cause: Exception) {
            // Any other failure, including one thrown after an SSO route was chosen, ends in the
            // password-page fallback.
            loginFlow.clearLoginHandoff("email_sso_failed")
            diagnosticLogger.logFailure(
                LogCategory.AUTH,
                "login_type_continue_completed source={} result={} error_type={}",
                "email",
                "failure",
                cause::class.java.simpleName
            )
            AppLogger.warn(
                "App.Auth",
                "checkLoginType failed, falling back to password: ${cause.localizedMessage}",
                null
            )
            reportError(toErrorCategory(cause), cause)
            // Recorded as a fallback so analytics can separate a failed check from a resolved
            // password route.
            loginAttemptTracker.recordRoute(
                LoginMethod.EMAIL_PASSWORD,
                LoginRoute.CHECK_FAILED_FALLBACK
            )
            // No toast is set, so the one cleared at the start of the call stays null and the user
            // just sees the password page.
            _uiState.update {
                it.copy(
                    isCheckingLoginType = false,
                    navigateToPasswordPage = true
                )
            }
        }
    }

}
