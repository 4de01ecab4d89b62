/*
 * Holds an owner user ID and a device ID together as one value.
 */
package app.liveactivity

data class CapabilityDeleteBinding(
    val ownerUserId: String,
    val deviceId: String,
)
