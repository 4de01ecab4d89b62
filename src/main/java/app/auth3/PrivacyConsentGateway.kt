package app.auth3

import android.content.Context

/**
 * Answers whether the user has agreed to the privacy policy, from the "privacy_consented" flag
 * that PrivacyConsentGate writes to the "alnevio_privacy" preferences.
 */
class PrivacyConsentGateway(val context: Context) {
    /** Network calls that send personal data may run only once consent is recorded. */
    fun allowsPrivacySensitiveNetwork(): Boolean =
        (context.applicationContext ?: context).getSharedPreferences("alnevio_privacy", 0).getBoolean("privacy_consented", false)
}
