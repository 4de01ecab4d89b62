/*
 * Probe result holding the detected vendor protocol and a local readiness flag.
 */
package app.liveactivity

import app.account.FocusOsVersion

data class VendorLiveProbe(
    val vendorProtocol: FocusOsVersion,
    val vendorLocalReady: Boolean,
)
