/*
 * Passes a device id to the header sink and to the Umeng profile sign-in, only when headerEnabled
 * is set and the id is not blank. Calls are serialized on the object.
 */
package app.diagnostics

import com.umeng.analytics.MobclickAgent

internal object ProfileSignInTracker {
    var headerEnabled: Boolean = false

    var statisticsHeaderSink: CrashInitializer? = null

    @Synchronized
    fun signInProfile(deviceId: String?) {
        if (!headerEnabled || deviceId.isNullOrBlank()) return
        // Logged as false when no sink is set.
        val presentationPayload = statisticsHeaderSink?.updateDeviceId(deviceId) ?: false
        try {
            MobclickAgent.onProfileSignIn(deviceId)
            AppLogger.logWarn(
                "Alnevio.App",
                "[InternalCrash] device_header_update platform_header=$presentationPayload statistics_profile=updated",
            )
        } catch (e: Exception) {
            AppLogger.logInfo("Alnevio.App", "[InternalCrash] device_header_update status=failed")
        }
    }
}
