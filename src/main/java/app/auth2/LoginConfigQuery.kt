package app.auth2

import kotlinx.coroutines.flow.update

/**
 * The login page's stored config, loaded once when [LoginViewModel2] is built: whether the privacy terms were
 * agreed on an earlier visit (the consent its gate records), so the page opens with the box as it was left.
 */
internal suspend fun LoginViewModel2.queryLoginConfig() {
    val agreed = termsHolder.privacyConsentRepository.hasConsented()
    termsHolder.consentFlow.value = agreed
    _uiState.update { it.copy(agreedToTerms = agreed) }
}
