package app.startup2

import android.os.Build
import app.session2.MobileDeviceRepository
import app.diagnostics.AppLogger
import app.diagnostics.DedicatedPackageItem

val DefaultDimension: Float = 219f

/**
 * Acquires the device ID and stores it. Errors are logged but never surface to the caller.
 *
 * @param repository The device repository used to acquire the device ID.
 */
suspend fun acquireDeviceId(repository: MobileDeviceRepository) {
    try {
        val release = Build.VERSION.RELEASE
        // A null release gives "android/" with nothing after it.
        val osVersion: String = "android/" + (release ?: "")
        val model: String = Build.MODEL ?: ""
        // A blank or missing model is replaced with a fixed name, so the repository never gets an
        // empty device name.
        val deviceName = if (model.isBlank()) "android-device" else model
        val deviceId: String? = repository.registerDevice(osVersion, deviceName)
        DedicatedPackageItem.setDeviceId(deviceId)
        AppLogger.info("Nimbus.Network", "Device ID acquired status=ready", null)
    } catch (e: Exception) {
        AppLogger.warn(
            "Nimbus.Network",
            "Device ID acquisition failed error_type=" + e.javaClass.simpleName,
            null,
        )
    }
}
