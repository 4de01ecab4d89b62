package app.chat

import app.model.AvailableModel

// ---- The composer host's option callbacks (ChatScreenKt.rememberConversationComposerHostState) ----
/**
 * The host's model, permission-mode, IDE-spec and plan-mode picks, each remembered under [actionsAvailable]: a pick
 * made while the composer is busy, the keyboard up or voice input running is dropped. [kind] 0 selects the model, 1
 * the permission mode, 2 switches the IDE spec mode, 3 plan mode. Written from the four `remember` uses (no body in
 * any file; the members called are the session's own).
 */
internal class GuardedViewModelCallback(
    private val actionsAvailable: Boolean,
    private val viewModel: SessionController,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (!actionsAvailable) return
        when (kind) {
            0 -> viewModel.selectModel(value as AvailableModel)
            1 -> viewModel.selectPermissionMode(value as String)
            2 -> viewModel.selectIdeSpec(value as Boolean)
            else -> viewModel.setPlanMode(value as Boolean)
        }
    }
}
