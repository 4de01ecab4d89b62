package app.liveactivity

/**
 * Probes whether this device can show a vendor live activity (the vendor's protocol and whether its
 * local channel is ready); the token manager sends the result with the device capability.
 */
interface LiveActivityDeviceCapabilityProvider {
    suspend fun probe(): VendorLiveProbe
}
