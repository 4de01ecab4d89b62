/*
 * Registers a push token with the backend and works out what state a stored token is in. register
 * reads the stored device id, runs the endpoint check, and builds a JSON body with the fixed
 * provider "firebase", the raw token and the resolved language tag. It then passes that body, the
 * device id and a wrapper over the encrypted store to registerPushToken. currentState reads the
 * device id and the stored "push_token_id", picks one of four cases and hands it to
 * unregisterPushToken.
 */
package app.session2

import app.account.DeletionState
import app.account.SyncTrigger
import app.auth3.EndpointConfig
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.telemetry.TelemetryPipeline
import app.voice2.EncryptedStoreWrapper
import com.alnevio.mobile.data.repositories.PushTokenRequestDTO
import com.squareup.moshi.Moshi

class PushTokenRegistrar(
    private val apiClient: ApiClient,
    private val encryptedStore: EncryptedPrefsStore,
    private val moshi: Moshi,
    private val mobileDeviceRepository: MobileDeviceRepository,
    private val languageManager: AppLocalization,
    private val technicalTelemetry: TelemetryPipeline
) {
    suspend fun register(rawToken: String, account: SyncTrigger?) {
        val deviceId = mobileDeviceRepository.getStoredDeviceId()
        EndpointConfig.checkInitialized()
        // The language is sent as a standard locale tag, for example "en-US".
        val language = languageManager.resolvedLanguage.value.toLocale().toLanguageTag()
        val tokenBody = moshi.adapter(PushTokenRequestDTO::class.java).toJson(
            PushTokenRequestDTO(
                provider = "firebase",
                token = rawToken,
                locale = language
            )
        )
        try {
            val storeWrapper = EncryptedStoreWrapper(encryptedStore)
            registerPushToken(
                rawToken,
                deviceId,
                tokenBody,
                storeWrapper,
                apiClient,
                technicalTelemetry,
                account
            )
        } catch (e: Exception) {
            // Only the exception's class name is logged, not its message, and the rethrow leaves
            // the failure to the caller.
            AppLogger.warn("Nimbus.Network", "Push token registration failed error_type=${e::class.java.simpleName}", null)
            throw e
        }
    }

    // Picks the token state from the stored device id and token id, then hands it on
    suspend fun currentState(): DeletionState {
        val device = mobileDeviceRepository.getStoredDeviceId()
        val storeWrapper = EncryptedStoreWrapper(encryptedStore)
        val storedToken = encryptedStore.get("push_token_id")
        return unregisterPushToken(
            when {
                device != null && storedToken != null ->
                    DeleteRemoteRequest(device, storedToken)
                device != null ->
                    PushTokenMissing
                // With no device id, only the stored token id is carried into the deferred case.
                storedToken != null ->
                    DeferredMissingDevice(storedToken)
                else ->
                    PushTokenEmpty
            },
            apiClient,
            ConstantAction(storeWrapper, 0),
            ConstantAction(storeWrapper, 1)
        )
    }
}
