package app.session2

import app.account.DeletionState
import app.account.SyncTrigger
import app.feedback.ApiClient
import app.feedback.RemoteEndpoint
import app.network.ApiException
import app.telemetry.TelemetryPipeline
import app.voice2.EncryptedStoreWrapper

/**
 * Sends the serialized push-token body for the stored device to the backend and keeps the returned
 * push token id ("push_token_id") and the raw token ("fcm_token") in the encrypted store.
 */
internal suspend fun registerPushToken(
    rawToken: String,
    deviceId: String?,
    tokenBody: String,
    storeWrapper: EncryptedStoreWrapper,
    apiClient: ApiClient,
    technicalTelemetry: TelemetryPipeline,
    trigger: SyncTrigger?
) {
    val mobileDeviceId = deviceId ?: throw ApiException("Push token registration requires a registered mobile device.")
    val response = apiClient.executeSimple("/api/v1/mobile/devices/$mobileDeviceId/push-tokens", tokenBody)
    val registered = apiClient.decodePushToken(response.body)
    storeWrapper.store.put("push_token_id", registered.id)
    storeWrapper.store.put("fcm_token", rawToken)
    technicalTelemetry.recordEvent("push_token_register trigger=${(trigger ?: SyncTrigger.UNKNOWN).wireName}")
}

/**
 * Unregisters by [state]: with both ids the token is deleted on the backend first; the stored
 * ids are then removed through [removeFcmToken] and [removePushTokenId]. A push token id without a
 * device id stays stored for later.
 */
internal suspend fun unregisterPushToken(
    state: MarkerInterface,
    apiClient: ApiClient,
    removeFcmToken: () -> Any?,
    removePushTokenId: () -> Any?
): DeletionState {
    return when (state) {
        is DeleteRemoteRequest -> {
            val endpoint = RemoteEndpoint.PUSH_TOKEN_DELETE
            val path = endpoint.path
                .replace("{mobile_device_id}", state.mobileDeviceId)
                .replace("{push_token_id}", state.pushTokenId)
            val url = apiClient.buildRequestUrl(path, emptyMap())
            apiClient.requestWithRetry(endpoint.path) { accessToken ->
                apiClient.transport.send(url, apiClient.buildHeaders(accessToken, emptyMap()), "DELETE", null, endpoint)
            }
            removeFcmToken()
            removePushTokenId()
            DeletionState.REMOTE_DELETED
        }
        PushTokenMissing -> {
            removeFcmToken()
            DeletionState.LOCAL_ONLY_NO_PUSH_ID
        }
        else -> {
            removeFcmToken()
            if (state !is DeferredMissingDevice) removePushTokenId()
            DeletionState.LOCAL_ONLY_NO_IDENTIFIERS
        }
    }
}
