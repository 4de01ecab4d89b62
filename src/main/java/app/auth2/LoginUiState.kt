package app.auth2

/**
 * Immutable snapshot of the login screen; the defaults describe a blank email step with no errors,
 * banner or work in progress.
 */
data class LoginUiState(
    val step: AuthStep = AuthStep.EMAIL_ENTRY,
    val email: String = "",
    val password: String = "",
    val emailError: LoginInputError? = null,
    val passwordError: LoginInputError? = null,
    val banner: BannerMessage? = null,
    val isCaptchaPresented: Boolean = false,
    val isSubmitting: Boolean = false,
    val isCheckingLoginType: Boolean = false,
    val isVPCMode: Boolean = false,
    /** The password screen's failure message; null when none is shown. */
    val error: PasswordLoginError? = null,
    /** The password flow was opened from account entry, so back from the password step returns to the email step. */
    val fromAccountEntry: Boolean = false,
) {
    /** True while the captcha is shown, a submit is running or the login type is being checked. */
    val isBusy: Boolean get() = isCaptchaPresented || isSubmitting || isCheckingLoginType
}
