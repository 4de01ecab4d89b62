package app.auth2

/*
 * The password sign-in's banners and its login-type check under the names LoginViewModel uses.
 */

/** A plain text banner. */
typealias LoginMessage = Message

/** The banner of a captcha that was required or rejected. */
typealias CaptchaFailure = CaptchaRejectedError

/** The login-type check of [email] (password, SAML or OIDC next), run in the view model's scope. */
internal suspend fun checkLoginTypeCoroutine(viewModel: LoginViewModel, email: String) = LoginTypeCheck(viewModel, email).run()

/** The password sign-in of [state]'s email and password with the verified [captchaToken], run in the view model's scope. */
internal suspend fun passwordLoginCoroutine(viewModel: LoginViewModel, state: LoginUiState, captchaToken: String) =
    NativePasswordLogin(viewModel, state, captchaToken).run()

/**
 * The sign-in client the graph hands in first (key 218), under the name the password sign-in reads; the password
 * sign-in casts it to its `NativePasswordAuthRepository`.
 */
internal val LoginViewModel.authRepository: Any
    get() = loginClient

/**
 * The enterprise sign-in of an SSO banner under the names its launch passes (OAuthLaunchCoroutine): [loginOption] is the
 * organization's authorization URL, [email] what goes in ssoLoginCoroutine's email slot (the organization id).
 */
internal class SsoLoginCoroutine(
    private val controller: LoginViewModel,
    private val loginTypeCode: SsoProtocol,
    private val host: android.app.Activity,
    private val loginOption: String,
    private val email: String,
) {
    suspend fun run() = ssoLoginCoroutine(controller, loginTypeCode, host, email, loginOption)
}
