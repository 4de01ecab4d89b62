/*
 * Holds the legacy desktop devices offered for upgrade; equality, hash and text form depend only
 * on the device list.
 */
package app.chat

import app.account.PossibleLegacyDesktopDevice

internal class LegacyDeviceUpgradePresentation(val devices: List<PossibleLegacyDesktopDevice>) {
    /**
     * Fixed once at construction from the list's size and left out of equality.
     */
    val deviceCount: Int = devices.size

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LegacyDeviceUpgradePresentation) {
            return false
        }
        val that = other as LegacyDeviceUpgradePresentation
        return this.devices == that.devices
    }

    override fun hashCode(): Int {
        return this.devices.hashCode()
    }

    override fun toString(): String {
        return "LegacyDeviceUpgradePresentation(devices=" + this.devices + ")"
    }
}
