/*
 * Remote device event that carries a device's availability flag and its creation time.
 */
package app.model

import java.time.Instant

data class RemoteDeviceSettingsChanged(
    override val eventId: String,
    val createdAt: Instant,
    val deviceId: String,
    val availability: Boolean
) : RemoteDeviceEvent()
