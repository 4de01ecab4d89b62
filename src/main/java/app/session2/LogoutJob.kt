/*
 * Clears the signed-in state on the device. It removes the stored session, clears cookies,
 * advances the credential epoch while blanking the snapshot's second field and keeping the refresh
 * value, resets endpoint config to the start config, then logs success.
 */
package app.session2

import app.diagnostics.AppLogger
import app.credentials.CredentialStore.Snapshot as CacheEntry
import app.model.ServiceAccessContext
import app.auth3.EndpointConfig
import kotlinx.coroutines.CoroutineScope

class LogoutJob(private val owner: AuthRepository) {
    suspend fun run(scope: CoroutineScope) {
        owner.channelStore.storage.remove("auth.session")
        owner.cookieJar.clear()
        // The epoch goes up by one and the refresh value is carried over unchanged.
        owner.apiClient.credentialStore.ref.updateAndGet { cacheEntry -> CacheEntry(cacheEntry.epoch + 1, "", cacheEntry.refresh) }
        EndpointConfig.replaceAppConfig(EndpointConfig.startConfig)
        AppLogger.info("Nimbus.Auth", "Auth repository logout stage=local result=success", null)
    }
}
