/*
 * Holds one Android client's capability values: platform, package variant, SDK level, OS version,
 * vendor, schema versions, locale, two readiness flags and vendorProtocol. Equality, hashing and
 * the text form are written by hand and cover all ten properties.
 */
package app.account

class AndroidCapabilityRequest(
    val platform: Platform,
    val packageVariant: Region,
    val sdkInt: Int,
    val osVersion: String,
    val vendor: DeviceManufacturer,
    val schemaVersions: List<String>,
    val locale: String,
    val notificationsEnabled: Boolean,
    val vendorLocalReady: Boolean,
    val vendorProtocol: FocusOsVersion
) {
    /**
     * Checks the ten properties in declaration order and returns false at the first mismatch, so
     * two different instances with the same values are equal. schemaVersions is compared as a
     * List, so the same versions in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidCapabilityRequest) return false

        if (platform != other.platform) return false
        if (packageVariant != other.packageVariant) return false
        if (sdkInt != other.sdkInt) return false
        if (osVersion != other.osVersion) return false
        if (vendor != other.vendor) return false
        if (schemaVersions != other.schemaVersions) return false
        if (locale != other.locale) return false
        if (notificationsEnabled != other.notificationsEnabled) return false
        if (vendorLocalReady != other.vendorLocalReady) return false
        if (vendorProtocol != other.vendorProtocol) return false

        return true
    }

    /**
     * Folds the same ten properties, in the same order as equals, with multiplier 31, so equal
     * requests hash alike. sdkInt is added as its own Int value, and overflow wraps silently in
     * Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + packageVariant.hashCode()
        result = 31 * result + sdkInt
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + vendor.hashCode()
        result = 31 * result + schemaVersions.hashCode()
        result = 31 * result + locale.hashCode()
        result = 31 * result + notificationsEnabled.hashCode()
        result = 31 * result + vendorLocalReady.hashCode()
        result = 31 * result + vendorProtocol.hashCode()
        return result
    }

    /**
     * Lists every property as name=value in declaration order.
     */
    override fun toString(): String {
        return "AndroidCapabilityRequest(platform=$platform, packageVariant=$packageVariant, sdkInt=$sdkInt, osVersion=$osVersion, vendor=$vendor, schemaVersions=$schemaVersions, locale=$locale, notificationsEnabled=$notificationsEnabled, vendorLocalReady=$vendorLocalReady, vendorProtocol=$vendorProtocol)"
    }
}
