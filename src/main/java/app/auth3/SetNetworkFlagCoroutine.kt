package app.auth3

import app.model.AuthSession
import app.auth3.AuthSessionManager

class SetNetworkFlagCoroutine(
    private val enabled: Boolean,
    private val holder: AuthSessionManager,
) {
    /**
     * The cast throws if the holder's repository is not an AuthSessionManager.
     */
    suspend fun call(): AuthSession =
        (holder.repository as AuthSessionManager).setNetworkAccessEnabled(enabled)
}
