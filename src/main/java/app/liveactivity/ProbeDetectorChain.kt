/*
 * Asks each detector in order and returns the first probe that names a vendor protocol. Otherwise
 * it returns the last probe, or a NONE, not-ready default when the list is empty.
 */
package app.liveactivity

import app.account.FocusOsVersion

internal class ProbeDetectorChain(val detectors: List<LiveActivityDeviceCapabilityProvider>) : LiveActivityDeviceCapabilityProvider {
    override suspend fun probe(): VendorLiveProbe {
        var result = VendorLiveProbe(FocusOsVersion.NONE, vendorLocalReady = false)
        for (detector in detectors) {
            result = detector.probe()
            if (result.vendorProtocol != FocusOsVersion.NONE) break
        }
        return result
    }
}
