package app.auth3

import app.model.AuthSession
import app.session2.AuthRepository

class SetNetworkFlagCoroutine(
    private val enabled: Boolean,
    private val holder: AuthSessionManager,
) {
    /**
     * The cast throws if the holder's repository is not an AuthRepository.
     */
    suspend fun call(): AuthSession =
        (holder.repository as AuthRepository).setNetworkAccessEnabled(enabled)
}
