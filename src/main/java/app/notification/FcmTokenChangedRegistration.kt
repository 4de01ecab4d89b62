package app.notification

import app.account.SyncTrigger
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService

/**
 * Adapts the session store's per-account callback to a token registration tagged TOKEN_CHANGED;
 * one instance carries one token.
 */
internal class FcmTokenChangedRegistration(
    private val service: AlnevioFirebaseMessagingService,
    private val token: String,
) {
    // The account id handed in by the session store is not needed for the registration.
    suspend operator fun invoke(accountId: String) {
        service.pushTokenStore.register(token, SyncTrigger.TOKEN_CHANGED)
    }
}
