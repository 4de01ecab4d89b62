/*
 * Bundles the mode choices for the composer's plus menu with the callbacks that report a user's
 * pick. The choices are permission modes, IDE session modes with a spec toggle, and plan mode, and
 * a flag says whether to show a loading skeleton instead. It is a plain value holder whose
 * hand-written equals, hashCode and toString all walk the same thirteen properties in constructor
 * order, so a new property has to be added to all three.
 */
package app.chat

import app.model.ConversationMode

class ComposerPlusModeOptions(
    val availablePermissionModes: List<String>,
    val selectedPermissionMode: String?,
    val onSelectPermissionMode: Function1<String, Unit>,
    val availableIdeSessionModes: List<String>,
    val selectedIdeSessionMode: ConversationMode?,
    val isIdeSpecEnabled: Boolean,
    val isIdeSpecToggleAvailable: Boolean,
    val onSelectIdeSessionMode: Function1<ConversationMode, Unit>,
    val onSetIdeSpecEnabled: Function1<Boolean, Unit>,
    val showModeLoadingSkeleton: Boolean,
    val supportsPlanMode: Boolean,
    val planMode: Boolean,
    val onSetPlanModeEnabled: Function1<Boolean, Unit>,
) {
    /**
     * Equality also covers the four callbacks. A lambda without its own equals compares by
     * identity, so two instances built with freshly created lambdas are unequal even when every
     * other value matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposerPlusModeOptions) return false
        return availablePermissionModes == other.availablePermissionModes
            && selectedPermissionMode == other.selectedPermissionMode
            && onSelectPermissionMode == other.onSelectPermissionMode
            && availableIdeSessionModes == other.availableIdeSessionModes
            && selectedIdeSessionMode == other.selectedIdeSessionMode
            && isIdeSpecEnabled == other.isIdeSpecEnabled
            && isIdeSpecToggleAvailable == other.isIdeSpecToggleAvailable
            && onSelectIdeSessionMode == other.onSelectIdeSessionMode
            && onSetIdeSpecEnabled == other.onSetIdeSpecEnabled
            && showModeLoadingSkeleton == other.showModeLoadingSkeleton
            && supportsPlanMode == other.supportsPlanMode
            && planMode == other.planMode
            && onSetPlanModeEnabled == other.onSetPlanModeEnabled
    }

    /**
     * Folds each property in the order equals checks them, using the usual 31 multiplier. A null
     * selection adds 0, so null and a value whose hash is 0 collide here, but equals still tells
     * them apart.
     */
    override fun hashCode(): Int {
        var result = availablePermissionModes.hashCode()
        result = 31 * result + (selectedPermissionMode?.hashCode() ?: 0)
        result = 31 * result + onSelectPermissionMode.hashCode()
        result = 31 * result + availableIdeSessionModes.hashCode()
        result = 31 * result + (selectedIdeSessionMode?.hashCode() ?: 0)
        result = 31 * result + isIdeSpecEnabled.hashCode()
        result = 31 * result + isIdeSpecToggleAvailable.hashCode()
        result = 31 * result + onSelectIdeSessionMode.hashCode()
        result = 31 * result + onSetIdeSpecEnabled.hashCode()
        result = 31 * result + showModeLoadingSkeleton.hashCode()
        result = 31 * result + supportsPlanMode.hashCode()
        result = 31 * result + planMode.hashCode()
        result = 31 * result + onSetPlanModeEnabled.hashCode()
        return result
    }

    /**
     * Prints every property, callbacks included, in constructor order.
     */
    override fun toString(): String =
        "ComposerPlusModeOptions(availablePermissionModes=$availablePermissionModes, selectedPermissionMode=$selectedPermissionMode, onSelectPermissionMode=$onSelectPermissionMode, availableIdeSessionModes=$availableIdeSessionModes, selectedIdeSessionMode=$selectedIdeSessionMode, isIdeSpecEnabled=$isIdeSpecEnabled, isIdeSpecToggleAvailable=$isIdeSpecToggleAvailable, onSelectIdeSessionMode=$onSelectIdeSessionMode, onSetIdeSpecEnabled=$onSetIdeSpecEnabled, showModeLoadingSkeleton=$showModeLoadingSkeleton, supportsPlanMode=$supportsPlanMode, planMode=$planMode, onSetPlanModeEnabled=$onSetPlanModeEnabled)"
}
