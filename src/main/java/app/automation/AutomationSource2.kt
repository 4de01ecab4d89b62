package app.automation

/**
 * Where an automation lives: in the cloud (server-side tasks) or locally on a connected device.
 */
enum class AutomationSource2 {
    CLOUD,
    LOCAL,
}
