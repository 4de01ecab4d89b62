/*
 * Groups nine login entry callbacks, covering sign-in choices, email edits, terms and error
 * handling, into one value that can be passed as a single argument.
 */
package app.auth2

import app.auth.model.AuthProvider

data class AuthenticationEntryActions(
    val onProviderClick: (AuthProvider) -> Unit,
    val onEmailClick: () -> Unit,
    val onEnterpriseEmailClick: () -> Unit,
    val onEmailChanged: (String) -> Unit,
    val onToggleTerms: () -> Unit,
    val onSignUpClick: () -> Unit,
    val onTermsClick: () -> Unit,
    val onPrivacyClick: () -> Unit,
    val onDismissError: () -> Unit,
)
