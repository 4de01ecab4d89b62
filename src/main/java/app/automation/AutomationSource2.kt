package app.automation

/**
 * Where an automation lives: in the cloud (server-side tasks) or locally on a connected device.
 * [id] is the stable name a thread's source is recorded under.
 */
enum class AutomationSource2(val id: String) {
    CLOUD("cloud"),
    LOCAL("local"),
}
