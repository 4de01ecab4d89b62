/*
 * Bundles a settings snapshot, a nullable error code and an applied set.
 */
package app.model

data class DeviceSettingsResult(
    val snapshot: DeviceSettingsSnapshot,
    val errorCode: String?,
    val applied: Set<String>
) {
}
