/*
 * Holds one desktop device's environment id, name, connection status and optional last-active
 * time, with a DTO-style toString.
 */
package app.session2

data class PossibleLegacyDesktopDevice(
    val environmentId: String,
    val name: String,
    val connectionStatus: String,
    val lastActiveAt: String?,
) {
    override fun toString(): String =
        "AlnevioPossibleLegacyDesktopDeviceDTO(environmentID=$environmentId, name=$name, connectionStatus=$connectionStatus, lastActiveAt=$lastActiveAt)"
}
