package app.chat

import app.diagnostics.AppLogger

internal class ActivateDeviceGuideLogEffect(
    private val product: AgentTab,
) {
    /**
     * Logs the product name in lowercase, so log entries match whatever the enum case.
     */
    fun run() {
        AppLogger.instance.infoState("activate_device_guide product=${product.name.lowercase()}")
    }
}
