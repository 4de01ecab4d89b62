package app.capability

import app.account.AndroidCapabilityRequest
import app.liveactivity.VendorLiveProbe

/**
 * Builds the device's live-activity capability payload (platform, OS, vendor, locale and
 * notification state) from a vendor probe, for the capability upsert.
 */
interface LiveActivityCapabilityBuilder {
    fun buildDeviceInfo(probe: VendorLiveProbe): AndroidCapabilityRequest
}
