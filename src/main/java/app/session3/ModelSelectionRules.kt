package app.session3

import app.model.AvailableModel
import app.model.ResolvedState

// The model and permission-mode rules the chat session's pickers run on.

internal object ModelSelectionRules {
    /**
     * The picker is needed while no model is selected, or, once the list is complete, while the selected model is
     * not in it or is turned off.
     */
    fun requiresPicker(selectedModelId: String?, models: List<AvailableModel>, listComplete: Boolean): Boolean {
        if (selectedModelId.isNullOrBlank()) return true
        if (!listComplete) return false
        return models.none { it.modelId == selectedModelId && it.isEnabled != false }
    }
}

internal object PermissionModeResolver {
    /**
     * The mode to show: the one the server reports, else the one already confirmed or selected; the hidden (plan)
     * flag as the server reports it. Without mode support the flag is not kept.
     */
    fun resolveMode(requested: String?, current: String?, hidden: Boolean?, modesAvailable: Boolean): ResolvedState =
        ResolvedState(requested ?: current, if (modesAvailable) hidden else null)

    /** The modes the server advertises, as text; none while the session has no mode support. */
    fun advertisedModes(modes: List<*>, modesAvailable: Boolean): List<String>? =
        if (!modesAvailable) null else modes.mapNotNull { it as? String }
}

internal object ActionCallback {
    /** A copy of the model list, so later changes to the source do not reach the picker's state. */
    fun copyModels(models: List<*>): List<AvailableModel> = models.filterIsInstance<AvailableModel>()
}
