package app.chat

import android.util.Log
import app.automation.AutomationThreadStore
import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import app.telemetry.DataSource
import app.diagnostics.HealthStatus
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty

/** A running thread load of the chat view model: which thread, and the job that loads it. */
class ThreadHydration(val threadId: String, val job: Job)

/**
 * The chat view model's per-user workspace state that `app.ui3.ResetWorkspaceAction` clears when another user signs in
 * (one per view model; each field starts at its empty default).
 */
class ChatWorkspaceState {
    val pendingJobs: MutableMap<String, Job> = mutableMapOf()
    val hydrations: MutableMap<String, ThreadHydration> = mutableMapOf()
    var pendingThread: ConversationThread? = null
    var automationHome: AutomationThreadStore? = null
    var automationThreads: MutableMap<String, ConversationThread>? = null
    var historyGeneration: Long = 0L
    val historyEntries = MutableStateFlow<List<VoiceHistoryConversation>>(emptyList())
    var loadGeneration: Long = 0L
    var refreshRunner: DebouncedJobRunner? = null
    val messages = MutableStateFlow<List<Any>>(emptyList())
    val selectedMessageId = MutableStateFlow<String?>(null)
    val isLoading = MutableStateFlow(false)
    val editingMessageId = MutableStateFlow<String?>(null)
    val replyTarget = MutableStateFlow<Any?>(null)
    val isSending = MutableStateFlow(false)
    val queuedPrompts: MutableList<String> = mutableListOf()
    var queueFlushed: Boolean = false
    val healthStatus = MutableStateFlow(HealthStatus.Idle)
    val lastError = MutableStateFlow<String?>(null)
    val canSend = MutableStateFlow(false)
    var streamJob: Job? = null
    val loadedProjectIds: MutableSet<String> = mutableSetOf()
    var pinnedLoadJob: Job? = null
    val pinnedIds: MutableSet<String> = mutableSetOf()
    val pinnedCache: MutableMap<String, ConversationThread> = mutableMapOf()
    val pinnedLists = MutableStateFlow(PinnedListState(app.model.SessionScope.None))
    var dataSource: DataSource = DataSource.NONE
    var dataSourceResolved: Boolean = false
    val attachmentDrafts = MutableStateFlow<List<ConversationFileDraft>>(emptyList())
    val imageDrafts: MutableList<ConversationImageDraft> = mutableListOf()
    val uploadedImageIds: MutableMap<String, String> = mutableMapOf()
    val selectedAttachmentIds = MutableStateFlow<Set<String>>(emptySet())
    var voiceSessionId: String? = null
    var voiceTarget: String? = null
    val composerSessionId = MutableStateFlow(UUID.randomUUID().toString())
    val draftText = MutableStateFlow("")
    var editingDraftId: String? = null
    val pendingShare = MutableStateFlow<Any?>(null)
}

private val workspaces: MutableMap<ChatViewModel, ChatWorkspaceState> = Collections.synchronizedMap(WeakHashMap())

val ChatViewModel.workspace: ChatWorkspaceState get() = workspaces.getOrPut(this) { ChatWorkspaceState() }

/** A settable field of the view model's workspace state, read and written through the view model. */
private class WorkspaceField<T>(private val field: KMutableProperty1<ChatWorkspaceState, T>) {
    operator fun getValue(viewModel: ChatViewModel, property: KProperty<*>): T = field.get(viewModel.workspace)
    operator fun setValue(viewModel: ChatViewModel, property: KProperty<*>, value: T) = field.set(viewModel.workspace, value)
}

val ChatViewModel.pendingJobs get() = workspace.pendingJobs
val ChatViewModel.hydrations get() = workspace.hydrations
var ChatViewModel.pendingThread: ConversationThread? by WorkspaceField(ChatWorkspaceState::pendingThread)
var ChatViewModel.automationHome: AutomationThreadStore? by WorkspaceField(ChatWorkspaceState::automationHome)
val ChatViewModel.automationThreads get() = workspace.automationThreads
var ChatViewModel.historyGeneration: Long by WorkspaceField(ChatWorkspaceState::historyGeneration)
val ChatViewModel.historyEntries get() = workspace.historyEntries
var ChatViewModel.loadGeneration: Long by WorkspaceField(ChatWorkspaceState::loadGeneration)
val ChatViewModel.refreshRunner get() = workspace.refreshRunner
val ChatViewModel.messages get() = workspace.messages
val ChatViewModel.selectedMessageId get() = workspace.selectedMessageId
val ChatViewModel.isLoading get() = workspace.isLoading
val ChatViewModel.editingMessageId get() = workspace.editingMessageId
val ChatViewModel.replyTarget get() = workspace.replyTarget
val ChatViewModel.isSending get() = workspace.isSending
val ChatViewModel.queuedPrompts get() = workspace.queuedPrompts
var ChatViewModel.queueFlushed: Boolean by WorkspaceField(ChatWorkspaceState::queueFlushed)
val ChatViewModel.healthStatus get() = workspace.healthStatus
val ChatViewModel.lastError get() = workspace.lastError
var ChatViewModel.streamJob: Job? by WorkspaceField(ChatWorkspaceState::streamJob)
val ChatViewModel.loadedProjectIds get() = workspace.loadedProjectIds
val ChatViewModel.pinnedLoadJob get() = workspace.pinnedLoadJob
val ChatViewModel.pinnedIds get() = workspace.pinnedIds
val ChatViewModel.pinnedCache get() = workspace.pinnedCache
val ChatViewModel.pinnedLists get() = workspace.pinnedLists
var ChatViewModel.dataSource: DataSource by WorkspaceField(ChatWorkspaceState::dataSource)
var ChatViewModel.dataSourceResolved: Boolean by WorkspaceField(ChatWorkspaceState::dataSourceResolved)
val ChatViewModel.attachmentDrafts get() = workspace.attachmentDrafts
val ChatViewModel.imageDrafts get() = workspace.imageDrafts
val ChatViewModel.uploadedImageIds get() = workspace.uploadedImageIds
val ChatViewModel.selectedAttachmentIds get() = workspace.selectedAttachmentIds
val ChatViewModel.composerDrafts get() = drafts
var ChatViewModel.voiceSessionId: String? by WorkspaceField(ChatWorkspaceState::voiceSessionId)
var ChatViewModel.voiceTarget: String? by WorkspaceField(ChatWorkspaceState::voiceTarget)
val ChatViewModel.composerSessionId get() = workspace.composerSessionId
val ChatViewModel.draftText get() = workspace.draftText
var ChatViewModel.editingDraftId: String? by WorkspaceField(ChatWorkspaceState::editingDraftId)
val ChatViewModel.pendingShare get() = workspace.pendingShare

/** Logs a step of the view model's work under its tag. */
fun ChatViewModel.trace(step: String) {
    Log.d("ChatViewModel", step)
}

/** The composer can send once it holds text or an attachment and nothing is being sent. */
fun ChatViewModel.updateComposerState() {
    val state = workspace
    state.canSend.value = !state.isSending.value &&
        (state.draftText.value.isNotBlank() || state.attachmentDrafts.value.isNotEmpty() || state.imageDrafts.isNotEmpty())
}

val ComposerDraft.images: List<Any?> get() = imageDrafts
val ComposerDraft.files: List<Any?> get() = fileDrafts

/** Deletes the app's own copies behind a composer draft's images and files (AttachmentCleanup); picked originals stay. */
object DraftCleanup {
    fun deleteImage(image: Any?) {
        (image as? ConversationImageDraft)?.let(AttachmentCleanup::releaseImage)
    }

    fun deleteFile(file: Any?) {
        (file as? ConversationFileDraft)?.let(AttachmentCleanup::releaseFile)
    }
}
