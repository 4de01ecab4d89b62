package app.auth3

import app.session2.PrivacyConsentGate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the privacy consent state, which starts out as not consented.
 */
internal class PrivacyConsentState(
    @JvmField internal val privacyConsentRepository: PrivacyConsentGate,
) {
    /**
     * The consent flag starts at false, so consent is never assumed before it is set.
     */
    @JvmField internal val consentFlow = MutableStateFlow(false)
    val consentState = consentFlow.asStateFlow()
}
