package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.focus.FocusHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The new-task screen's send, in the one 48-value shape its three callers give
// (PendingFileSend's submitNewTask, PendingResumeTask's sendPendingTask and StartRecordingAction's PendingSendAction,
// which holds the first 44 values and the drafts until the recording's text is applied).

/** Whether a send of the composer's host is under way (ConversationComposerHostState.sendLock). */
internal fun interface SendLock {
    fun isHeld(): Boolean
}

/**
 * Sends a new task's [prompt] and drafts through the built send of the screen's controller
 * ([ConversationViewModel.sendEditorPrompt]), after the field lets go of focus and the keyboard; values the
 * send itself does not read are held by their callers' states.
 */
@Suppress("UNUSED_PARAMETER")
internal fun submitNewTask(
    composer: SessionHolder?, enabled: Boolean, draftStore: SessionController?, session: NewTaskTarget?,
    launcher: EnvironmentViewModel?, projectPicker: NewTaskEntryIntent?, primaryLoadingChangeLabel: Boolean,
    onPrimaryAssetSelectionChange: String?, onPrimaryAssetResolutionChange: String?,
    githubReposViewModel: GitHubReposViewModel?, draft: ComposerDraft?, activeTaskRequest: String?,
    allowCreateBranchPlaywrightMode: String?, availableSubagents: String?, availableCliProfiles: String?,
    coroutineScope: CoroutineScope, workspaceSelection: Any?, activeEnvironmentId: String?, currentOrganization: Any?,
    workspacePickerLoading: MutableState<*>, workspacePickerError: MutableState<*>, selectedWorkspacePreviews: Any?,
    cloneSourceWorkspace: Any?, isPrivateRepoRefresh: MutableState<*>, resetPrivateRepoRefreshFlag: MutableState<*>,
    repoAnalysis: MutableState<*>, payloadPromptContent: MutableState<*>, attachedArtifacts: MutableState<*>,
    pendingProjectUri: String?, pendingProjectName: String?, organizations: MutableState<*>, pickerDraft: List<*>,
    toProjectPickerDraft: Any?, clearTaskCreationError: Any?, selectedReferenceRepo: MutableState<*>,
    referenceRepoAnalysis: MutableState<*>, createNewTask: Any?, awaitWorkspaceSelectionForChat: Any?,
    context: android.content.Context, onWorkspaceSelected: Any?, api: Any?, onStorageAuthRequired: Any?,
    activeAgentRegion: String?, userLanguage: String?, prompt: String, imageAttachments: List<*>, filePaths: List<*>,
    claTags: Any?,
) {
    // The 22nd value is the field's focus, the 23rd its keyboard, the 3rd the screen's controller.
    when (selectedWorkspacePreviews) {
        is FocusManager -> selectedWorkspacePreviews.clearFocus()
        is FocusHandle -> selectedWorkspacePreviews.clearFocus()
    }
    (cloneSourceWorkspace as? SoftwareKeyboardController)?.hide()
    coroutineScope.launch {
        val sent = (draftStore as? ConversationViewModel)?.sendEditorPrompt(prompt, imageAttachments, filePaths, null, null, null, null) == true
        AppLogger.log(LogLevel.INFO, "Alnevio.Send", "new-task submit sent=$sent images=${imageAttachments.size} files=${filePaths.size}")
    }
}

/** A send parked while voice input runs (StartRecordingAction): it goes out with the composer's text once the transcript is applied. */
internal class PendingSendAction(
    private val images: List<*>, private val files: List<*>, private val holder: SessionHolder?,
    private val isLocal: Boolean, private val controller: SessionController?, private val target: NewTaskTarget?,
    private val environments: EnvironmentViewModel?, private val entry: NewTaskEntryIntent?, private val startFresh: Boolean,
    private val projectId: String?, private val workspaceId: String?, private val repositories: GitHubReposViewModel?,
    private val draft: ComposerDraft?, private val modelId: String?, private val value13: String?,
    private val value14: String?, private val value15: String?, private val scope: CoroutineScope,
    private val reference: Any?, private val tag: String?, private val credits: Any?,
    private val state20: MutableState<*>, private val state21: MutableState<*>, private val focus: Any?,
    private val keyboard: Any?, private val state24: MutableState<*>, private val state25: MutableState<*>,
    private val state26: MutableState<*>, private val state27: MutableState<*>, private val state28: MutableState<*>,
    private val value29: String?, private val value30: String?, private val state31: MutableState<*>,
    private val list32: List<*>, private val callback33: Any?, private val callback34: Any?,
    private val state35: MutableState<*>, private val state36: MutableState<*>, private val callback37: Any?,
    private val callback38: Any?, private val context: android.content.Context, private val callback40: Any?,
    private val storage: Any?, private val callback42: Any?, private val value43: String?, private val value44: String?,
) : (String) -> Unit {
    override fun invoke(text: String) = submitNewTask(
        holder, isLocal, controller, target, environments, entry, startFresh, projectId, workspaceId, repositories,
        draft, modelId, value13, value14, value15, scope, reference, tag, credits, state20, state21, focus, keyboard,
        state24, state25, state26, state27, state28, value29, value30, state31, list32, callback33, callback34,
        state35, state36, callback37, callback38, context, callback40, storage, callback42, value43, value44,
        text, images, files, null,
    )
}
