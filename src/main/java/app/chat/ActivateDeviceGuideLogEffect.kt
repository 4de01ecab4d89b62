/*
 * Writes one info-state log line naming the product in lowercase.
 */
package app.chat

import app.diagnostics.AppLogger

internal class ActivateDeviceGuideLogEffect(
    private val product: TaskProduct,
) {
    fun run() {
        AppLogger.infoState("activate_device_guide product=${product.name.lowercase()}")
    }
}
