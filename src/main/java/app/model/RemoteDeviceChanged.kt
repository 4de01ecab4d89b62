/*
 * Remote device event with its creation time and a device ID that may be null.
 */
package app.model

import java.time.Instant

data class RemoteDeviceChanged(
    override val eventId: String,
    val createdAt: Instant,
    val deviceId: String?
) : RemoteDeviceEvent()
