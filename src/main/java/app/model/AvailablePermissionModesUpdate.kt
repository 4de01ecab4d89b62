/*
 * Holds a list of permission modes with the current mode's string, and compares, hashes and prints
 * instances by these two values alone. The list is compared by its own equals, so for standard
 * lists the element order matters.
 */
package app.model

/**
 * 利用可能な権限モードと現在の権限モードの更新。
 */
public class AvailablePermissionModesUpdate(
    public val permissionModes: List<*>,
    public val currentPermissionMode: String
) {

    public override operator fun equals(other: Any?): Boolean =
        this === other ||
        other is AvailablePermissionModesUpdate &&
        permissionModes == other.permissionModes &&
        currentPermissionMode == other.currentPermissionMode

    public override fun hashCode(): Int {
        var hash = permissionModes.hashCode()
        hash = 31 * hash + currentPermissionMode.hashCode()
        return hash
    }

    public override fun toString(): String =
        "AvailablePermissionModesUpdate(permissionModes=$permissionModes, currentPermissionMode=$currentPermissionMode)"
}
