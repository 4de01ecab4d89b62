package app.session2

/**
 * A remote device invalidation: the device it names (null for every device) and whether the
 * device's sessions are to be refreshed with it (RemoteDeviceRepository.invalidate; the device
 * settings sheet's EventFilterCollector reads both fields).
 */
data class DeviceInvalidation(
    @JvmField val deviceId: String?,
    @JvmField val refreshSessions: Boolean,
)
