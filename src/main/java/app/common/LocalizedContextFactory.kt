package app.common

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.account.AndroidCapabilityRequest
import app.account.DeviceManufacturer
import app.account.Platform
import app.account.Region
import app.auth3.EndpointConfig
import app.capability.LiveActivityCapabilityBuilder
import app.diagnostics.AppLocalization
import app.liveactivity.VendorLiveProbe

/**
 * Builds the device's live-activity capability payload for the token manager (graph key 46,
 * kind 18): platform, package variant, OS, vendor, the schema versions, the app's language and
 * whether notifications are on, with the vendor probe's result.
 */
class LocalizedContextFactory(
    private val languageManager: AppLocalization,
    private val kind: Int,
    private val context: Context,
) : LiveActivityCapabilityBuilder {
    override fun buildDeviceInfo(probe: VendorLiveProbe): AndroidCapabilityRequest {
        EndpointConfig.checkInitialized()
        // A null release string becomes an empty string, and a null manufacturer is treated as
        // empty, which falls through to OTHER.
        val release = Build.VERSION.RELEASE ?: ""
        val maker = Build.MANUFACTURER ?: ""
        val manufacturer = when {
            maker.startsWith("xiaomi", ignoreCase = true) -> DeviceManufacturer.XIAOMI
            maker.startsWith("huawei", ignoreCase = true) -> DeviceManufacturer.HUAWEI
            else -> DeviceManufacturer.OTHER
        }
        return AndroidCapabilityRequest(
            Platform.ANDROID, Region.GLOBAL, Build.VERSION.SDK_INT, release, manufacturer, SCHEMA_VERSIONS,
            languageManager.languageTag(), NotificationManagerCompat.from(context).areNotificationsEnabled(),
            probe.vendorLocalReady, probe.vendorProtocol,
        )
    }

    private companion object {
        /** The live-activity schema versions this build renders (1 and 2). */
        val SCHEMA_VERSIONS = listOf("1", "2")
    }
}
