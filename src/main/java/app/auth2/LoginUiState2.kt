/*
 * Holds the email login screen's state: the chosen SSO provider, terms consent, loading and
 * checking flags, the email with its error, a toast, a navigation flag and the social providers
 * offered.
 */
package app.auth2

import app.auth3.SsoProvider

data class LoginUiState2(
    val activeProvider: SsoProvider?,
    val agreedToTerms: Boolean,
    val isLoading: Boolean,
    val toastMessage: String?,
    val email: String,
    val emailError: LoginInputError?,
    val isCheckingLoginType: Boolean,
    val navigateToPasswordPage: Boolean,
    val socialProviders: List<SsoProvider>
) {
    /**
     * Prints UiState as its prefix, not the class name.
     */
    override fun toString(): String =
        "UiState(activeProvider=" + activeProvider +
            ", agreedToTerms=" + agreedToTerms +
            ", isLoading=" + isLoading +
            ", toastMessage=" + toastMessage +
            ", email=" + email +
            ", emailError=" + emailError +
            ", isCheckingLoginType=" + isCheckingLoginType +
            ", navigateToPasswordPage=" + navigateToPasswordPage +
            ", socialProviders=" + socialProviders + ")"
}
