package app.model

/**
 * Session scoped to all devices.
 * - environmentIds: the environment IDs in scope.
 * - remoteDeviceID: the remote device, or null.
 */
data class AllDevice(
    val environmentIds: List<String>,
    val remoteDeviceID: String?,
) : SessionScope
