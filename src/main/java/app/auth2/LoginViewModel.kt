/*
 * Holds the password login screen's state in one MutableStateFlow and turns user actions into
 * state updates and launched login coroutines. start seeds the email, step and VPC mode from a
 * service access context, which later gates email validation and feeds the SSO path. Submits
 * validate locally, set a busy flag in the state, and then pass the view model itself to a
 * coroutine. Failures come back through reportFailure to the attempt tracker and through
 * mapErrorToState to field or page errors.
 */
package app.auth2

import app.voice4.trackEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.model.AuthErrorCode
import app.auth.model.AuthProvider
import app.auth.model.AuthStep
import app.auth.model.FailureCategory
import app.auth.model.LoginFlowTracker
import app.auth.model.LoginMethod
import app.auth3.AccountBanned
import app.auth3.ApplicationNotFoundException
import app.auth3.AuthSessionManager
import app.auth3.CaptchaRejectedError
import app.auth3.CaptchaRequiredError
import app.auth3.EmailRequiredError
import app.auth3.InvalidCredentialsError
import app.auth3.PasswordRequiredError
import app.auth3.SsoApiClient
import app.auth3.SsoError
import app.auth3.SsoLoginManager
import app.diagnostics.AppLogger
import app.model.ServiceAccessContext
import app.telemetry.EventTracker
import app.auth.model.toErrorModel
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.auth.model.recordStepFailure
import app.auth.model.trackCheckSuccess
import app.auth.model.trackStepFailed

internal class LoginViewModel(
    internal val loginClient: app.session2.NativePasswordAuthRepository,
    internal val sessionStore: AuthSessionManager,
    internal val ssoAPIClient: SsoApiClient,
    internal val ssoLoginFlow: SsoLoginManager,
    internal val telemetry: EventTracker,
    internal val loginAttemptTracker: LoginFlowTracker,
) : ViewModel() {
    /**
     * This flag is separate from the state flow's own busy flags, and isBusy reads and writes this
     * same field.
     */
    var isLoginPending: Boolean = false

    /**
     * Both this class and the login coroutines that receive this view model update it, while
     * loginState is its read-only view.
     */
    internal val uiState = MutableStateFlow(LoginUiState())

    val loginState: StateFlow<LoginUiState> = uiState.asStateFlow()

    /**
     * It holds DEFAULT until start replaces it. submitPassword reads isVpc from it, and SSO
     * sign-in passes it to the exchange and to the stored credentials.
     */
    var regionConfig: ServiceAccessContext = ServiceAccessContext.DEFAULT

    /** The state, the telemetry, the service access and the attempt tracker under the password screen's names. */
    internal val mutableUiState: MutableStateFlow<LoginUiState>
        get() = uiState
    internal val analytics: EventTracker
        get() = telemetry
    /**
     * Setting it writes regionConfig, so both names hold the same value.
     */
    internal var serviceAccess: ServiceAccessContext
        get() = regionConfig
        set(value) { regionConfig = value }
    internal val sessionManager: LoginFlowTracker
        get() = loginAttemptTracker

    /**
     * Opens the password flow under [serviceAccess]. With an email handed in, the flow starts at the password step
     * and back leaves the screen; without one it starts at the email step (account entry).
     */
    fun start(initialEmail: String, serviceAccess: ServiceAccessContext) {
        regionConfig = serviceAccess
        val email = initialEmail.trim()
        uiState.update {
            if (email.isEmpty()) {
                // copy keeps the previous email and step here, and only the VPC mode and the entry
                // flag change.
                it.copy(isVPCMode = serviceAccess.isVpc, fromAccountEntry = true)
            } else {
                it.copy(email = email, step = app.auth2.AuthStep.PASSWORD_ENTRY, isVPCMode = serviceAccess.isVpc, fromAccountEntry = false)
            }
        }
    }

    fun updateEmail(email: String) {
        // Editing a field clears only that field's error, so the banner and the page error stay.
        uiState.update { it.copy(email = email, emailError = null) }
    }

    fun updatePassword(password: String) {
        uiState.update { it.copy(password = password, passwordError = null) }
    }

    /** The email step's continue: the login-type check of [submitPassword]. */
    fun continueWithEmail() = submitPassword()

    fun submitLogin(captchaToken: String) = submitWithCaptcha(captchaToken)

    fun dismissCaptcha() = onCaptchaDismissed()

    fun clearError() {
        uiState.update { it.copy(error = null) }
    }

    fun resetLoginSession() {
        // The lock is the tracker object, the same one ensureAttemptStarted takes to read the
        // active entry.
        synchronized(loginAttemptTracker) {
            loginAttemptTracker.reset()
        }
    }

    init {
        telemetry.trackEvent("email_login_page_viewed")
    }

    fun onCaptchaDismissed() {
        // While a submit is running, a dismissal changes nothing.
        if (uiState.value.isSubmitting) return
        // The cancel is recorded only when a captcha was showing, so a later dismissal after the
        // flag is cleared records nothing.
        if (uiState.value.isCaptchaPresented) {
            loginAttemptTracker.recordStepFailure(
                step = AuthStep.PASSWORD_AUTH,
                category = FailureCategory.USER_CANCEL,
                errorCode = AuthErrorCode.CAPTCHA_CANCELLED,
                exceptionType = "captcha_cancelled",
                retryable = true,
            )
        }
        uiState.update { it.copy(isCaptchaPresented = false) }
    }

    fun submitPassword() {
        val state = uiState.value
        if (state.isBusy) return
        // Earlier field, banner and page errors are cleared before validation, so only the new
        // result is shown.
        uiState.update { it.copy(emailError = null, passwordError = null, banner = null, error = null) }
        val trimmedEmail = state.email.trim()
        // An email that is empty after trimming stops here, before any request or attempt
        // tracking.
        if (trimmedEmail.isEmpty()) {
            AppLogger.info("Alnevio.Auth", "Password login blocked: reason=empty_email")
            uiState.update { it.copy(emailError = LoginInputError.EMAIL_REQUIRED) }
            return
        }
        // The format is checked only outside VPC mode. The pattern must match the whole string,
        // with text on both sides of an @, so "a@b" passes while "@b" and "ab" fail.
        if (!regionConfig.isVpc && !Pattern.compile(".+@.+").matcher(trimmedEmail).matches()) {
            AppLogger.info("Alnevio.Auth", "Password login blocked: reason=invalid_format")
            uiState.update { it.copy(emailError = LoginInputError.EMAIL_INVALID) }
            return
        }
        // The trimmed email replaces the typed one, and the login-type check flag is set before
        // the coroutine launches.
        uiState.update { it.copy(email = trimmedEmail, isCheckingLoginType = true) }
        // The attempt exists before the check runs, so the check's result has an entry to attach
        // to.
        ensureAttemptStarted()
        viewModelScope.launch { checkLoginTypeCoroutine(this@LoginViewModel, trimmedEmail) }
    }

    fun ensureAttemptStarted() {
        val activeAttemptId = synchronized(loginAttemptTracker) {
            loginAttemptTracker.activeEntry?.entryAttemptId
        }
        // A new routed email entry starts only when none is active, so repeated submits reuse the
        // current attempt.
        if (activeAttemptId == null) {
            loginAttemptTracker.startRoutedEntry(
                entryType = AuthProvider.EMAIL,
            )
        }
    }

    fun submitWithCaptcha(captchaToken: String) {
        val state = uiState.value
        if (state.isSubmitting) return
        uiState.update { it.copy(banner = null, isCaptchaPresented = false, isSubmitting = true) }
        // The coroutine receives the snapshot read on entry, which was taken before the update
        // above, so its isSubmitting and banner hold the old values.
        viewModelScope.launch { passwordLoginCoroutine(this@LoginViewModel, state, captchaToken) }
    }

    internal fun reportFailure(step: AuthStep, error: Exception) {
        // toErrorModel supplies the category, reason, code, HTTP status and retry flag that are
        // recorded for the given step.
        val info = error.toErrorModel()
        loginAttemptTracker.trackStepFailed(
            step = step,
            category = info.failureType,
            reason = info.reason,
            errorCode = info.errorCode,
            httpStatus = info.httpStatus,
            retryable = info.retryable,
        )
    }

    /**
     * SsoError subtypes map to field errors or the password page's error; other exceptions show their
     * localized message, with a fixed fallback when that is null.
     */
    internal fun mapErrorToState(error: Exception) {
        // Only the field named in each branch changes, and errors set earlier by other calls stay
        // as they are.
        if (error is SsoError) {
            val message = error.message
            when (error) {
                is EmailRequiredError -> {
                    uiState.update { it.copy(emailError = LoginInputError.EMAIL_REQUIRED) }
                }
                is PasswordRequiredError -> {
                    uiState.update { it.copy(passwordError = LoginInputError.PASSWORD_REQUIRED) }
                }
                is InvalidCredentialsError -> {
                    uiState.update { it.copy(error = PasswordLoginError.InvalidCredentials) }
                }
                is AccountBanned -> {
                    // This shows the ban reason rather than the exception message.
                    uiState.update { it.copy(error = PasswordLoginError.Message(error.reason)) }
                }
                is CaptchaRequiredError, is CaptchaRejectedError -> {
                    // A null message becomes an empty string here and in the branches below.
                    uiState.update { it.copy(error = PasswordLoginError.Message(message.orEmpty())) }
                }
                is ApplicationNotFoundException -> {
                    uiState.update { it.copy(error = PasswordLoginError.Message(message.orEmpty())) }
                }
                else -> {
                    uiState.update { it.copy(error = PasswordLoginError.Message(message.orEmpty())) }
                }
            }
        } else {
            uiState.update {
                it.copy(error = PasswordLoginError.Message(error.localizedMessage ?: "An unexpected error occurred."))
            }
        }
    }

    internal fun trackEnterpriseMethod(method: SsoProtocol) {
        ensureAttemptStarted()
        // The check outcome is recorded as enterprise OIDC or SAML, and the when covers both
        // protocol values.
        loginAttemptTracker.trackCheckSuccess(
            when (method) {
                SsoProtocol.OIDC -> LoginMethod.ENTERPRISE_OIDC
                SsoProtocol.SAML -> LoginMethod.ENTERPRISE_SAML
            },
        )
    }

    /** The pending-login flag under the name the password entry step (PasswordEntryCoroutine) clears. */
    internal var isBusy: Boolean
        get() = isLoginPending
        set(value) { isLoginPending = value }
}
