package app.chat

// No file calls textSubmitHandler (built by nothing). Its types are the built 48-value send's (submitNewTask,
// NewTaskSubmit.kt), by position (names.tsv rows).

import android.content.Context
import app.benefits.CreditGrantController
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.cache2.AttachmentStorage
import androidx.compose.ui.platform.SoftwareKeyboardController as WorkspaceSource
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import app.chat.NewTaskTarget as ChatSession
import app.chat.SessionHolder as TaskComposer
import app.chat.SessionController as DraftStore
import app.chat.EnvironmentViewModel as TaskLauncher
import app.chat.NewTaskEntryIntent as ProjectPicker
import app.chat.GitHubReposViewModel as GithubReposViewModel
import app.chat.ComposerDraft as TaskDraft

// Builds the callback that submits the entered text as a new task.
internal fun textSubmitHandler(
    composer: TaskComposer,
    enabled: Boolean,
    draftStore: DraftStore,
    session: ChatSession,
    launcher: TaskLauncher,
    projectPicker: ProjectPicker,
    primaryLoadingChangeLabel: Boolean,
    onPrimaryAssetSelectionChange: String?,
    onPrimaryAssetResolutionChange: String?,
    githubReposViewModel: GithubReposViewModel,
    draft: TaskDraft,
    activeTaskRequest: String?,
    allowCreateBranchPlaywrightMode: String?,
    availableSubagents: String?,
    availableCliProfiles: String?,
    coroutineScope: CoroutineScope,
    workspaceSelection: kotlin.jvm.internal.Ref.ObjectRef<*>,
    activeEnvironmentId: String?,
    currentOrganization: CreditGrantController,
    workspacePickerLoading: MutableState<Any?>,
    workspacePickerError: MutableState<Any?>,
    selectedWorkspacePreviews: SoftwareKeyboardController,
    cloneSourceWorkspace: WorkspaceSource,
    isPrivateRepoRefresh: MutableState<Any?>,
    resetPrivateRepoRefreshFlag: MutableState<Any?>,
    repoAnalysis: MutableState<Any?>,
    payloadPromptContent: MutableState<Any?>,
    attachedArtifacts: MutableState<Any?>,
    pendingProjectUri: String?,
    pendingProjectName: String?,
    organizations: MutableState<Any?>,
    pickerDraft: List<String>,
    toProjectPickerDraft: (String, String) -> TaskDraft,
    clearTaskCreationError: (String?) -> Unit,
    selectedReferenceRepo: MutableState<Any?>,
    referenceRepoAnalysis: MutableState<Any?>,
    createNewTask: (TaskDraft) -> Unit,
    awaitWorkspaceSelectionForChat: (String) -> Unit,
    context: Context,
    onWorkspaceSelected: (String) -> Unit,
    api: AttachmentStorage,
    onStorageAuthRequired: (String) -> Unit,
    activeAgentRegion: String?,
    userLanguage: String?,
    imageAttachments: List<String>,
    filePaths: List<String>,
): (String) -> Unit = { text ->
    submitNewTask(
        composer = composer,
        enabled = enabled,
        draftStore = draftStore,
        session = session,
        launcher = launcher,
        projectPicker = projectPicker,
        primaryLoadingChangeLabel = primaryLoadingChangeLabel,
        onPrimaryAssetSelectionChange = onPrimaryAssetSelectionChange,
        onPrimaryAssetResolutionChange = onPrimaryAssetResolutionChange,
        githubReposViewModel = githubReposViewModel,
        draft = draft,
        activeTaskRequest = activeTaskRequest,
        allowCreateBranchPlaywrightMode = allowCreateBranchPlaywrightMode,
        availableSubagents = availableSubagents,
        availableCliProfiles = availableCliProfiles,
        coroutineScope = coroutineScope,
        workspaceSelection = workspaceSelection,
        activeEnvironmentId = activeEnvironmentId,
        currentOrganization = currentOrganization,
        workspacePickerLoading = workspacePickerLoading,
        workspacePickerError = workspacePickerError,
        selectedWorkspacePreviews = selectedWorkspacePreviews,
        cloneSourceWorkspace = cloneSourceWorkspace,
        isPrivateRepoRefresh = isPrivateRepoRefresh,
        resetPrivateRepoRefreshFlag = resetPrivateRepoRefreshFlag,
        repoAnalysis = repoAnalysis,
        payloadPromptContent = payloadPromptContent,
        attachedArtifacts = attachedArtifacts,
        pendingProjectUri = pendingProjectUri,
        pendingProjectName = pendingProjectName,
        organizations = organizations,
        pickerDraft = pickerDraft,
        toProjectPickerDraft = toProjectPickerDraft,
        clearTaskCreationError = clearTaskCreationError,
        selectedReferenceRepo = selectedReferenceRepo,
        referenceRepoAnalysis = referenceRepoAnalysis,
        createNewTask = createNewTask,
        awaitWorkspaceSelectionForChat = awaitWorkspaceSelectionForChat,
        context = context,
        onWorkspaceSelected = onWorkspaceSelected,
        api = api,
        onStorageAuthRequired = onStorageAuthRequired,
        activeAgentRegion = activeAgentRegion,
        userLanguage = userLanguage,
        prompt = text,
        imageAttachments = imageAttachments,
        filePaths = filePaths,
        claTags = null
    )
}
