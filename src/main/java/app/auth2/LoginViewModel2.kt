/*
 * Holds the login screen's state in one MutableStateFlow, changed through compare-and-set loops,
 * and exposes it read-only as uiState. Construction builds the social provider list, records a
 * page view and launches queryLoginConfig in viewModelScope. isEmailValid checks the typed email
 * before a login-type request, and continueLoginType lets at most one such request run at a time.
 * The other methods keep the shared loginAttemptTracker in step with each provider.
 * updateLoginType reuses or starts a routed entry, and the error helpers turn an exception into a
 * step, a tracked failure or a type name.
 */
package app.auth2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.model.AuthErrorCode
import app.auth.model.AuthProvider
import app.auth.model.AuthStep
import app.auth.model.FailureCategory
import app.auth.model.LoginFlowTracker
import app.auth.model.toErrorModel
import app.diagnostics.AppLogger.logAuth
import app.auth3.AuthSessionManager
import app.auth3.GoogleSignInFailed
import app.auth3.PrivacyConsentState
import app.auth3.SsoApiClient
import app.auth3.SsoAvailability
import app.auth3.SsoLoginManager
import app.auth3.SsoProvider
import app.benefits.CreditChannelCache
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.telemetry.EventTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.regex.Pattern

internal class LoginViewModel2(
    context: Context,
    val loginFlow: SsoLoginManager,
    val sessionStore: AuthSessionManager,
    val ssoAPIClient: SsoApiClient,
    val telemetry: EventTracker,
    val diagnosticLogger: DiagnosticLogger,
    val loginAttemptTracker: LoginFlowTracker,
    val termsHolder: PrivacyConsentState,
    val errorMapper: CreditChannelCache,
) : ViewModel() {

    /**
     * Resolves string resources through the constructor's context; signInWithProvider passes it to
     * toUserFacingError to build toast text.
     */
    val stringResolver: (Int) -> String = context::getString

    val _uiState = MutableStateFlow(
        LoginUiState2(
            activeProvider = null, agreedToTerms = false, isLoading = false, toastMessage = null, email = "",
            emailError = null, isCheckingLoginType = false, navigateToPasswordPage = false,
            // Google is offered only when its sign-in services are available.
            socialProviders = listOf(SsoProvider.GOOGLE, SsoProvider.GITHUB).filter {
                it.current()
                // Only GOOGLE reaches the availability check, because && stops at any other
                // provider and || then keeps that provider. A missing credential provider counts
                // as UNAVAILABLE, and the result is logged before Google is kept or dropped.
                it == SsoProvider.GOOGLE && loginFlow.googleCredentialProvider?.checkAvailability()
                    .let { avail ->
                        val availability = avail ?: SsoAvailability.UNAVAILABLE
                        loginFlow.diagnosticLogger.info(
                            LogCategory.AUTH,
                            "google_services_checked availability={}",
                            availability.name.lowercase()
                        )
                        availability != SsoAvailability.UNAVAILABLE
                    } || it != SsoProvider.GOOGLE
            }
        )
    )
    val uiState: StateFlow<LoginUiState2> = _uiState.asStateFlow()

    /**
     * Records the page view when the model is built, then fetches the login configuration in the
     * background so construction does not wait for it.
     */
    init {
        app.telemetry.AnalyticsTracker.track(telemetry, "login_page_viewed")
        viewModelScope.launch {
            queryLoginConfig()
        }
    }

    /**
     * Rejects a blank or malformed email. Each rejection records a retryable USER_ACTION failure
     * at LOGIN_TYPE_CHECK, sets emailError and returns false. The email is trimmed first, so "  "
     * counts as empty.
     */
    fun isEmailValid(): Boolean {
        val state = _uiState
        val email = state.value.email.trim().toString()
        if (email.isEmpty()) {
            logAuth("Email continue blocked: reason=empty_email")
            loginAttemptTracker.stepFailed(
                stage = AuthStep.LOGIN_TYPE_CHECK,
                failureType = FailureCategory.USER_ACTION,
                reason = AuthErrorCode.BAD_REQUEST,
                errorCode = "email_required",
                retryable = true,
            )
            // Retries until the copy is applied to the exact value it was made from, so a
            // concurrent state change is not overwritten.
            while (true) {
                val fVal = state.value
                if (state.compareAndSet(
                        fVal,
                        fVal.copy(emailError = LoginInputError.EMAIL_REQUIRED)
                    )
                ) break
            }
            return false
        }
        // The whole string must match some text, then an @, then more text: "a@b" passes, while
        // "a@" and "@b" fail.
        if (!Pattern.compile(".+@.+").matcher(email).matches()) {
            logAuth("Email continue blocked: reason=invalid_format")
            loginAttemptTracker.stepFailed(
                stage = AuthStep.LOGIN_TYPE_CHECK,
                failureType = FailureCategory.USER_ACTION,
                reason = AuthErrorCode.BAD_REQUEST,
                errorCode = "invalid_email_format",
                retryable = true,
            )
            while (true) {
                val fVal = state.value
                if (state.compareAndSet(
                        fVal,
                        fVal.copy(emailError = LoginInputError.EMAIL_INVALID)
                    )
                ) break
            }
            return false
        }

        return true
    }

    var emailJob: Job? = null

    var loginTypeJob: Job? = null

    fun continueLoginType(
        source: String,
        block: suspend () -> Unit,
    ) {
        val activeJob = loginTypeJob
        // A request that arrives while the previous block still runs is logged and dropped, not
        // queued.
        if (activeJob?.isActive == true) {
            logAuth("Ignoring duplicate login type continue request while another request is active")
            diagnosticLogger.warn(
                LogCategory.AUTH,
                "login_type_continue_ignored source={} reason={}",
                source,
                "in_flight"
            )
            return
        }

        loginTypeJob = viewModelScope.launch {
            diagnosticLogger.info(LogCategory.AUTH, "login_type_continue_started source={}", source)
            try {
                block()
            } finally {
                // Clearing the job here means the next request is accepted after completion,
                // failure or cancellation alike.
                loginTypeJob = null
            }
        }
    }

    var googleLoginType: String? = null

    var githubLoginType: String? = null

    /**
     * Keeps one tracking id per provider. If the tracker's active entry is for this provider, its
     * attempt id is adopted. If the stored id already equals that attempt id, nothing changes.
     * Otherwise a new routed entry is started and its result stored. Providers other than GOOGLE
     * and GITHUB have no stored id, so their new entry's result is not kept.
     */
    fun updateLoginType(provider: AuthProvider) {
        val existingAttemptId = synchronized(loginAttemptTracker) { loginAttemptTracker.activeEntry }?.entryAttemptId
        val currentLoginType = when (provider) {
            AuthProvider.GOOGLE -> googleLoginType
            AuthProvider.GITHUB -> githubLoginType
            else -> null
        }

        if (existingAttemptId != null && synchronized(loginAttemptTracker) { loginAttemptTracker.activeEntry }?.entryType == provider) {
            when (provider) {
                AuthProvider.GOOGLE -> googleLoginType = existingAttemptId
                AuthProvider.GITHUB -> githubLoginType = existingAttemptId
                else -> Unit
            }
            return
        }

        if (currentLoginType != null && currentLoginType == existingAttemptId) return

        val protocol = loginAttemptTracker.startRoutedEntry(provider)
        when (provider) {
            AuthProvider.GOOGLE -> googleLoginType = protocol
            AuthProvider.GITHUB -> githubLoginType = protocol
            else -> Unit
        }
    }

    fun onTermsAgreed(source: String) {
        logAuth("Login terms agreed source=" + source)
        // Sets the shared consent flag first, then has the repository ensure consent.
        termsHolder.consentFlow.value = true
        termsHolder.privacyConsentRepository.ensureConsent()
    }

    /** Maps an [SsoProvider] to its [AuthProvider] tracking type. */
    fun toProviderType(cred: SsoProvider): AuthProvider? =
        when (cred) {
            SsoProvider.GOOGLE -> AuthProvider.GOOGLE
            SsoProvider.GITHUB -> AuthProvider.GITHUB
            // ALNEVIO has no tracking type; signInWithProvider skips every tracker call when this
            // returns null.
            SsoProvider.ALNEVIO -> null
            SsoProvider.ALIYUN_RAM -> AuthProvider.ALIYUN_RAM
        }

    /** Maps an exception to the [AuthStep] at which it failed. */
    fun toErrorCategory(e: Exception): AuthStep {
        // With no active attempt, every exception maps to LOGIN_TYPE_CHECK; otherwise the
        // exception's type picks the step, and the first matching branch wins.
        val isCrossProvider = synchronized(loginAttemptTracker) { loginAttemptTracker.activeAttempt?.attemptId } != null
        if (!isCrossProvider) return AuthStep.LOGIN_TYPE_CHECK
        return when (e) {
            is app.auth3.InvalidCallbackException -> AuthStep.OAUTH_CALLBACK_PARSE
            is app.auth3.AuthException -> AuthStep.ALNEVIO_TOKEN_EXCHANGE
            else -> AuthStep.EXTERNAL_AUTHORIZE
        }
    }

    fun reportError(stage: AuthStep, e: Exception) {
        // Copies the model's category, reason, code, HTTP status and retry flag unchanged into a
        // step failure at the caller's stage.
        val model = e.toErrorModel()
        loginAttemptTracker.stepFailed(
            stage = stage,
            failureType = model.failureType,
            reason = model.reason,
            errorCode = model.errorCode,
            httpStatus = model.httpStatus,
            retryable = model.retryable
        )
    }

    /**
     * A GoogleSignInFailed reports its reason key; any other exception reports its class's simple
     * name, or "unknown" for a class without one, such as an anonymous class.
     */
    fun errorTypeName(e: Exception): String =
        when (e) {
            is GoogleSignInFailed -> e.reason.key
            else -> e.javaClass.kotlin.simpleName ?: "unknown"
        }
}
