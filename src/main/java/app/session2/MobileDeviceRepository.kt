/*
 * Obtains a backend device ID for this install and binds it to the signed-in user, one call at a
 * time under a mutex. registerDevice reuses the ID kept in the encrypted store and binds it when
 * an access token exists. On a 404 from the bind it deletes that ID and registers a new device
 * through ApiClient. Each step needs privacy consent, and after every network call the captured
 * credential epoch and API base are rechecked, so a changed session aborts before any ID is
 * stored.
 */
package app.session2

import app.auth3.EndpointConfig
import app.auth3.PrivacyConsentGateway
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.UnexpectedStatusException
import app.network.ApiException
import com.alnevio.mobile.data.repositories.RegisterDeviceRequestDTO
import com.alnevio.mobile.data.repositories.RegisterDeviceResponseDTO
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MobileDeviceRepository(
    private val apiClient: ApiClient,
    encryptedStore: EncryptedPrefsStore,
    privacyConsentGateway: PrivacyConsentGateway,
) {
    /**
     * These lambdas wrap the encrypted store and the consent gateway, so the rest of the class
     * reaches them only through these four calls.
     */
    private val storeLoader: (String) -> String? = { key -> encryptedStore.get(key) }

    private val storeSaver: (String, String) -> Unit = { token, value ->
        encryptedStore.put(token, value)
    }

    private val storeDeleter: (String) -> Unit = { key ->
        encryptedStore.remove(key)
    }

    private val consentCheck: () -> Boolean = {
        privacyConsentGateway.allowsPrivacySensitiveNetwork()
    }

    /**
     * Serializes registerDevice, so a second caller waits and then finds the ID the first one
     * stored, instead of registering a second device.
     */
    private val bindMutex = Mutex()

    /**
     * Returns the stored device ID, or registers this device with the backend and stores the returned ID.
     *
     * When a signed-in user exists, the device is bound to that user; a stored ID that the
     * backend no longer knows (404) is discarded and the device is registered again.
     */
    suspend fun registerDevice(platform: String, deviceNameValue: String): String? {
        bindMutex.withLock {
            requirePrivacyConsent()
            // The epoch and API base captured here are what verifyBindingSession compares against
            // after each network step.
            val bindStartEpoch = apiClient.currentEpoch()
            val bindUserId = apiClient.credentialStore.snapshot().accessToken
            val bindApiBase = EndpointConfig.getApiBaseUrl()
            val existingId = getStoredDeviceId()?.takeIf { it.isNotBlank() }
            var recoveringDeviceId = false
            if (existingId != null) {
                // With no access token, a stored ID is returned as is and never bound.
                if (bindUserId.isBlank()) return existingId
                try {
                    bindToUser(existingId)
                    coroutineContext.ensureActive()
                    verifyBindingSession(bindStartEpoch, bindApiBase)
                    return existingId
                } catch (error: UnexpectedStatusException) {
                    // The session is rechecked first, so a changed session surfaces as
                    // cancellation rather than as the status error.
                    verifyBindingSession(bindStartEpoch, bindApiBase)
                    // Only 404 triggers recovery; any other status propagates with the stored ID
                    // left in place.
                    if (error.code != 404) throw error
                    // 设备记录不存在，旧 device_id 已失效，丢弃旧 ID 后重新注册。
                    storeDeleter(DEVICE_ID_KEY)
                    AppLogger.info("Alnevio.Network", "Mobile device binding recovery started reason=device_not_found")
                    recoveringDeviceId = true
                }
            }

            // Register a new device when none is stored or the stored one was rejected as 404.
            val httpDeviceRequest = RegisterDeviceRequestDTO("", platform, deviceNameValue)
            // The URL and JSON body are built once outside the retry lambda, so every attempt
            // sends the same request.
            val registerAdapter = apiClient.moshi.adapter(RegisterDeviceRequestDTO::class.java)
            val body = registerAdapter.toJson(httpDeviceRequest)
            val registerPath = "/api/v1/mobile/devices"
            val fullRegisterUrl = apiClient.buildRequestUrl(registerPath, emptyMap())
            // Token refresh is disabled for registration, and a missing credential is not logged.
            val resp = apiClient.requestWithRetry(registerPath, allowRefresh = false, logMissingCredential = false) {
                apiClient.transport.executeSimple(fullRegisterUrl, apiClient.buildHeaders("", emptyMap()), body, null)
            }
            // Parsing runs in the client's configured context; a null parse result becomes an
            // ApiException.
            val response = withContext(apiClient.config) {
                val adapter = apiClient.moshi.adapter(RegisterDeviceResponseDTO::class.java)
                adapter.fromJson(resp.body)
                    ?: throw ApiException("Failed to parse device registration response via Moshi")
            }
            coroutineContext.ensureActive()
            verifyBindingSession(bindStartEpoch, bindApiBase)
            // A new device is bound only when an access token was present at the start.
            if (bindUserId.isNotBlank()) {
                try {
                    bindToUser(response.mobileDeviceId)
                    coroutineContext.ensureActive()
                    verifyBindingSession(bindStartEpoch, bindApiBase)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    AppLogger.warn(
                        "Alnevio.Network",
                        "Mobile device binding failed recovery=$recoveringDeviceId type=${error.javaClass.simpleName}",
                    )
                    throw error
                }
            }
            // The ID is saved only after registration and any bind succeed, so a failure leaves
            // nothing stored and the next call registers again.
            storeSaver(DEVICE_ID_KEY, response.mobileDeviceId)
            AppLogger.info("Alnevio.Network", "Mobile device acquired recovery=$recoveringDeviceId")
            return response.mobileDeviceId
        }
    }

    /**
     * Bind a registered device to the current logged-in user.
     */
    suspend fun bindToUser(deviceId: String) {
        // Binding checks consent itself, because it is also callable outside registerDevice.
        requirePrivacyConsent()
        val bindPath = "/api/v1/mobile/me/devices/$deviceId/bind"
        apiClient.executeWithBody(bindPath, "{}")
        // Only the first 8 characters of the ID are logged.
        AppLogger.info("Alnevio.Network", "Mobile device bound to current user: ${deviceId.take(8)}...")
    }

    /**
     * Retrieve the stored device ID from the encrypted store.
     */
    fun getStoredDeviceId(): String? = storeLoader(DEVICE_ID_KEY)

    /**
     * Throws before any network call when consent is missing, so no request is sent.
     */
    private fun requirePrivacyConsent() {
        if (!consentCheck()) {
            AppLogger.warn("Alnevio.Network", "Device registration skipped: privacy consent not granted")
            throw ApiException("Device registration requires privacy consent.")
        }
    }

    /**
     * Uses java.util.concurrent.CancellationException, the type coroutines treat as cancellation
     * on the JVM, so a switched credential epoch or API base stops the flow like a cancelled
     * coroutine.
     */
    private fun verifyBindingSession(epoch: Long, apiBaseUrl: String) {
        if (apiClient.currentEpoch() != epoch || EndpointConfig.getApiBaseUrl() != apiBaseUrl) {
            throw CancellationException("Device binding session changed")
        }
    }

    private companion object {
        /**
         * The single key used to read, save and delete the device ID.
         */
        const val DEVICE_ID_KEY = "mobile_device_id"
    }
}
