package app.model

/**
 * Session scoped to CLI devices.
 * - environmentIds: the environment IDs in scope.
 * - remoteDeviceID: the remote device, or null.
 */
data class CliDevice(
    val environmentIds: List<String>,
    val remoteDeviceID: String?,
) : SessionScope
