/*
 * Holds the immutable state of the qbot setup screen, from profile and avatar choice to loading,
 * error and website flags.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatar

internal data class QbotSetupState(
    val visible: Boolean = false, val checkingProfile: Boolean = false, val nickname: String = "", val avatar: String = "", val avatars: List<QbotAvatar> = emptyList(), val serviceBaseUrl: String? = null, val loading: Boolean = false, val serverError: String? = null, val createNew: Boolean = false, val loadAvatar: (suspend (String) -> ByteArray?)? = null, val billingError: BillingException? = null, val websiteOpening: Boolean = false, val websiteOpen: Boolean = false,
) {
    /**
     * True only while visible and idle, with no website opening or open, and the chosen avatar in
     * the list or the list empty; for example, avatars a and b with avatar c gives false.
     */
    val hasSelectableAvatar: Boolean
        get() = visible && !loading && !websiteOpening && !websiteOpen && (avatars.isEmpty() || avatars.any { it.id == avatar })
}
