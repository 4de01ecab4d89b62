package app.auth3

import Ed.k0_2
import Ed.x_2
import app.session2.PrivacyConsentGate

/**
 * Holds the privacy consent state, which starts out as not consented.
 */
internal class PrivacyConsentState(
    private val privacyConsentRepository: PrivacyConsentGate,
) {
    /**
     * The consent flag starts at false, so consent is never assumed before it is set.
     */
    private val consentFlow = x_2.c(false)
    val consentState = k0_2(consentFlow)
}
