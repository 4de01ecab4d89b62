package app.diagnostics

/**
 * The mobile device id the startup acquired, kept for the diagnostics of this process (the
 * repository stores it durably). No file reads it yet.
 */
object DedicatedPackageItem {
    @Volatile
    var deviceId: String? = null
        private set

    @JvmStatic
    fun setDeviceId(id: String?) {
        deviceId = id
    }
}
