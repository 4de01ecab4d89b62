/*
 * Holds a revision, the device settings and a nullable flag for whether mobile writes are allowed,
 * with equality and hashing over all three values.
 */
package app.model

class DeviceSettingsSnapshot(
    val revision: String,
    val settings: DeviceSettings,
    val mobileSettingsWriteAllowed: Boolean?
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is DeviceSettingsSnapshot -> false
        revision != other.revision -> false
        settings != other.settings -> false
        mobileSettingsWriteAllowed != other.mobileSettingsWriteAllowed -> false
        else -> true
    }

    /**
     * Hashes the same three fields that equals compares, treating a null flag as 0.
     */
    override fun hashCode(): Int {
        var result = revision.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + (mobileSettingsWriteAllowed?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "DeviceSettingsSnapshot(revision=$revision, settings=$settings, mobileSettingsWriteAllowed=$mobileSettingsWriteAllowed)"
}
