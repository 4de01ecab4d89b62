/*
 * Suspends while the session manager's auth repository exchanges these device-token credentials,
 * and returns that result.
 */
package app.auth3

import app.model.DeviceTokenCredentials

internal class ShareSourceLoader(
    private val source: AuthSessionManager,
    private val request: DeviceTokenCredentials,
) {
    suspend operator fun invoke() = source.authRepository.exchangeDeviceToken(request)
}
