package app.update

import app.feedback.ApiClient
import app.model.AppUpdateInfo
import com.alnevio.mobile.core.networking.AppVersionCheckResponse

/** Asks the app's API whether a newer build than the running one is offered on a channel. */
class AppUpdateRepository(private val apiClient: ApiClient) {

    /**
     * Fetches the update offer for [currentVersionCode] on [channel]. A failed request or an
     * unreadable body throws, so the update checker can try again.
     */
    suspend fun fetchUpdateInfo(currentVersionCode: Int, channel: String): AppUpdateInfo {
        val response = apiClient.executeRequest(
            VERSION_CHECK_PATH,
            mapOf("version_code" to currentVersionCode.toString(), "channel" to channel),
        )
        val body = apiClient.moshi.adapter(AppVersionCheckResponse::class.java).fromJson(response.body)
            ?: throw IllegalStateException("Empty app version check response")
        return AppUpdateInfo(
            body.hasUpdate,
            body.forceUpdate,
            body.latestVersionCode,
            body.latestVersionName,
            body.updateDescription,
            body.downloadUrl,
            body.md5,
            body.minSupportedVersionCode,
        )
    }

    private companion object {
        const val VERSION_CHECK_PATH = "/api/v1/app/version/check"
    }
}
