package app.chat

import app.automation.AutomationDraft
import app.automation.AutomationSource2
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.model.Workspace

/**
 * Written from PickerContentLambda's rows: a picked row's click over the automation
 * draft. Kind 20: the cloud environment (the draft made a cloud one, its workspace dropped), saved on [viewModel];
 * then the picker closes. (Kind 21, no workspace, is the ActionLambda4 kind 21.)
 */
internal class PickerAction(
    private val viewModel: AutomationViewModel2,
    private val subject: Any,
    private val close: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val draft = (subject as AutomationUiState).draft
        if (draft != null) {
            viewModel.saveDraft(draft.copy(creationSource = AutomationSource2.CLOUD, workspaceId = null, workspaceDirectory = null))
        }
        close()
    }
}

/** Kind 17: a workspace row's click; the draft takes [workspace]'s id and root directory, then the picker closes. */
internal class PickerItemAction(
    private val viewModel: AutomationViewModel2,
    private val draft: AutomationDraft,
    private val workspace: Workspace,
    private val close: () -> Unit,
    kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.saveDraft(draft.copy(workspaceId = workspace.id, workspaceDirectory = workspace.rootPath))
        close()
    }
}
