/*
 * Reads and writes one device's notification preferences on the server through the API client's
 * URL building, retrying request, header building and Moshi adapter. Both calls target the same
 * device path, decode the reply into the same DTO and map it back into preferences. markRead only
 * forwards to the read.
 */
package app.session2

import app.feedback.ApiClient
import app.model.NotificationPreferences
import com.alnevio.mobile.data.repositories.NotificationConfigDTO
import kotlinx.coroutines.withContext

class DeviceNotificationConfigRepository(private val apiClient: ApiClient) {
    suspend fun getNotificationConfig(deviceID: String): NotificationPreferences {
        val rawPath = "/api/v1/mobile/me/devices/$deviceID/configs/notification"
        val url = apiClient.buildRequestUrl(rawPath, emptyMap())
        val response = apiClient.requestWithRetry(rawPath, true, true) { userId ->
            apiClient.transport.get(url, apiClient.buildHeaders(userId, emptyMap()))
        }
        // Decoding runs on the client's dispatcher
        val dto = withContext(apiClient.config) {
            // A body that decodes to null fails here with a NullPointerException.
            apiClient.moshi.adapter(NotificationConfigDTO::class.java).fromJson(response.body)!!
        }
        // The DTO's qa field fills the second preference slot.
        return NotificationPreferences(dto.taskCompleted, dto.qa, dto.askPermission, dto.planReview)
    }

    /** [getNotificationConfig] under the name its frame ProfileContinuation re-enters (the device's notification settings as read). */
    suspend fun markRead(deviceID: String): NotificationPreferences = getNotificationConfig(deviceID)

    suspend fun updateNotificationConfig(
        deviceID: String,
        config: NotificationPreferences,
    ): NotificationPreferences {
        // qaReview goes into the DTO's second field, which the read maps back from qa.
        val payload = NotificationConfigDTO(
            config.taskCompleted,
            config.qaReview,
            config.askPermission,
            config.planReview,
        )
        val json = apiClient.moshi.adapter(NotificationConfigDTO::class.java).toJson(payload)
        val path = "/api/v1/mobile/me/devices/$deviceID/configs/notification"
        val url = apiClient.buildRequestUrl(path, emptyMap())
        // Unlike the read, only the path is passed to the retry wrapper, and the JSON built above
        // is sent as the body.
        val response = apiClient.requestWithRetry(path) { userId ->
            apiClient.transport.executeSimple(url, apiClient.buildHeaders(userId, emptyMap()), json, null)
        }
        val dto = withContext(apiClient.config) {
            apiClient.moshi.adapter(NotificationConfigDTO::class.java).fromJson(response.body)!!
        }
        return NotificationPreferences(dto.taskCompleted, dto.qa, dto.askPermission, dto.planReview)
    }
}
