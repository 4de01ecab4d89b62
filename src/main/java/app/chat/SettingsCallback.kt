/*
 * Turns one composer setting change into an untyped callback: kind picks which setting the
 * argument is cast to and applied on the host state, and each branch then calls notifyListener
 * with the same stored extras.
 */
package app.chat

import app.model.AvailableModel
import androidx.compose.runtime.MutableState

internal class SettingsCallback(
    private val settings: ConversationComposerHostState,
    private val reviewEngine: ConversationViewModel,
    private val pendingResume: NewTaskComposingExtras,
    private val onBack: GitHubReposViewModel,
    private val refreshEnvironments: MutableState<() -> Unit>,
    private val kind: Int  // 0=model, 1=permissionMode, 2=ideSpecMode, 3=planMode
) : (Any?) -> Any {
    /**
     * The argument must match the kind's type, AvailableModel, String or Boolean, or the cast
     * throws ClassCastException; any kind other than 0, 1 or 2 is handled as plan mode.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val model = p1 as AvailableModel
                settings.onSelectModel(model)
                reviewEngine.notifyListener(pendingResume, onBack, refreshEnvironments)
                return Unit
            }
            1 -> {
                val mode = p1 as String
                settings.onSelectPermissionMode(mode)
                reviewEngine.notifyListener(pendingResume, onBack, refreshEnvironments)
                return Unit
            }
            2 -> {
                val enabled = p1 as Boolean
                settings.onSetIdeSpecModeEnabled(enabled)
                reviewEngine.notifyListener(pendingResume, onBack, refreshEnvironments)
                return Unit
            }
            else -> {
                val enabled = p1 as Boolean
                settings.onSetPlanModeEnabled(enabled)
                reviewEngine.notifyListener(pendingResume, onBack, refreshEnvironments)
                return Unit
            }
        }
    }
}
