/*
 * Handles one composer callback in two modes, picked by the constructor that is used. Given text,
 * it either submits an edit in progress or, when sending is allowed and there is something to
 * send, prepares attachments and launches a send flow on the coroutine scope. Given a project, it
 * switches the current workspace to that project, recomputes GitHub access, closes the picker,
 * then resets and resyncs the composer panels. Both modes share one set of loosely typed fields,
 * so invoke casts each field back to the type its constructor stored.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.model.IdeProject
import platform.ComposerHost
import app.session3.ComposerQueueState

internal class ComposerSendHandler : (Any?) -> Unit {
    /**
     * Set to 0 by the text-send constructor and 1 by the project-picking one. Invoke branches on
     * it, and any value other than 0 takes the project path.
     */
    private val kind: Int
    private val controller: SessionController
    /**
     * In mode 1, composerState, drafts, prepareAttachments, context, scope, onSendStarted,
     * onSendCompleted, onSendFailed and composerHost hold the picker, session holder, attachment
     * preparer, GitHub access, panel state, access callback, project, branch and repository
     * states. Their names describe mode 0 only.
     */
    private val composerState: Any?
    private val drafts: Any?
    private val queuedItems: List<*>
    private val prepareAttachments: Any?
    private val context: Any?
    private val scope: Any?
    private val onSendStarted: Function1<*, *>
    private val activeSendState: MutableState<*>
    private val composerPreviewTabId: MutableState<*>
    private val composerAttachmentsExpanded: MutableState<*>
    private val onSendCompleted: Any?
    private val onSendFailed: Any?
    private val composerHost: Any?

    constructor(
        controller: SessionController,
        picker: ProjectPicker,
        sessionHolder: SessionHolder,
        items: List<*>,
        attachmentPreparer: Function2<*, *, *>,
        currentAccess: GitHubAccessState,
        panelState: ComposerPanelState,
        accessCallback: Function1<*, *>,
        activeSendState: MutableState<*>,
        previewState: MutableState<*>,
        expandedState: MutableState<Boolean>,
        projectState: MutableState<*>,
        branchState: MutableState<*>,
        repositoryState: MutableState<*>
    ) {
        kind = 1
        this.controller = controller
        this.composerState = picker
        this.drafts = sessionHolder
        this.queuedItems = items
        this.prepareAttachments = attachmentPreparer
        this.context = currentAccess
        this.scope = panelState
        this.onSendStarted = accessCallback
        this.activeSendState = activeSendState
        this.composerPreviewTabId = previewState
        this.composerAttachmentsExpanded = expandedState
        this.onSendCompleted = projectState
        this.onSendFailed = branchState
        this.composerHost = repositoryState
    }

    constructor(
        composerState: ComposerQueueState,
        controller: SessionController,
        queuedItems: List<*>,
        drafts: List<*>,
        prepareAttachments: Ref.ObjectRef<((List<*>, List<*>) -> PreparedAttachmentSnapshot?)?>,
        context: Context,
        scope: CoroutineScope,
        onSendStarted: Function1<*, *>,
        onSendCompleted: Function1<*, *>,
        onSendFailed: Function1<*, *>,
        activeSendState: MutableState<*>,
        composerHost: ComposerHost,
        composerPreviewTabId: MutableState<*>,
        composerAttachmentsExpanded: MutableState<*>
    ) {
        kind = 0
        this.composerState = composerState
        this.controller = controller
        this.queuedItems = queuedItems
        this.drafts = drafts
        this.prepareAttachments = prepareAttachments
        this.context = context
        this.scope = scope
        this.onSendStarted = onSendStarted
        this.onSendCompleted = onSendCompleted
        this.onSendFailed = onSendFailed
        this.activeSendState = activeSendState
        this.composerHost = composerHost
        this.composerPreviewTabId = composerPreviewTabId
        this.composerAttachmentsExpanded = composerAttachmentsExpanded
    }

    /**
     * Each cast below must match what the active constructor stored. Input of the wrong type, such
     * as a non-String in mode 0 or a non-IdeProject in mode 1, throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val composerState = this.composerState as ComposerQueueState
                val drafts = this.drafts as List<*>
                val prepareAttachments =
                    this.prepareAttachments as Ref.ObjectRef<((List<*>, List<*>) -> PreparedAttachmentSnapshot?)?>
                val context = this.context as Context
                val scope = this.scope as CoroutineScope
                val onSendCompleted = this.onSendCompleted as Function1<*, *>
                val onSendFailed = this.onSendFailed as Function1<*, *>
                val composerHost = this.composerHost as ComposerHost
                val textToSend = input as String
                // While a message is being edited, the text replaces the edit and is submitted. No
                // new message is sent and no attachments are prepared.
                if (composerState.isEditing()) {
                    composerState.updateEditingText(textToSend)
                    composerState.submitEdit()
                } else if (controller.canSend()) {
                    // Queued items and drafts are split into image and file drafts before the
                    // emptiness check, so an attachment alone is enough to send.
                    val attachmentBundle = splitAttachments(queuedItems, drafts)
                    val images = attachmentBundle.imageDrafts
                    val files = attachmentBundle.fileDrafts
                    // Whitespace-only text with no attachments sends nothing: for example, "  "
                    // trims to empty, while " hi " passes and is sent untrimmed.
                    if (textToSend.trim().isNotEmpty() || images.isNotEmpty() || files.isNotEmpty()) {
                        // The preparer lives in a mutable reference that is read at tap time. If
                        // it is unset or returns null, the send is dropped and only a blocked line
                        // is logged.
                        val attachmentSnapshot = prepareAttachments.element?.invoke(images, files)
                        if (attachmentSnapshot == null) {
                            val blockedMessage = "composer_send_blocked reason=attachment_not_ready trigger=voice"
                            if (!blockedMessage.startsWith("technical_event ") &&
                                !blockedMessage.startsWith("technical_telemetry ")
                            ) {
                                blockedMessage.startsWith("telemetry stage=debug_upload_blocked ")
                            }
                            AppLogger.log("Lumen.App", blockedMessage, null)
                        } else {
                            // The access generation is read before launching, so the flow gets the
                            // value current at the tap. A missing lease passes null.
                            val cacheLease = controller.accessGate.current()
                            val cacheGeneration = cacheLease?.getGeneration()
                            val applicationContext = context.applicationContext
                            // The flow gets the application context rather than the given context,
                            // along with the send callbacks, the split attachments and the
                            // composer state holders.
                            scope.launch(
                                block = ConversationSendFlow(
                                    attachmentSnapshot,
                                    controller,
                                    textToSend,
                                    onSendStarted,
                                    onSendCompleted,
                                    onSendFailed,
                                    images,
                                    scope,
                                    files,
                                    activeSendState,
                                    composerHost,
                                    cacheGeneration,
                                    applicationContext,
                                    composerPreviewTabId,
                                    composerAttachmentsExpanded
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                val picker = composerState as ProjectPicker
                val sessionHolder = drafts as SessionHolder
                val attachmentPreparer = prepareAttachments as Function2<*, *, *>
                val currentAccess = context as GitHubAccessState
                val panelState = scope as ComposerPanelState
                val projectState = onSendCompleted as MutableState<*>
                val branchState = onSendFailed as MutableState<*>
                val repositoryState = composerHost as MutableState<*>
                val project = input as IdeProject
                // Without a current workspace, the chosen project is ignored and nothing is
                // closed, reset or synced.
                val workspace = controller.workspace.current()
                if (workspace != null) {
                    val updatedWorkspace = workspace.withProject(project)
                    // Access is computed against the updated workspace, and that result is what
                    // the session holder then receives with it.
                    val effectiveGitHubAccess = effectiveGithubGranted(
                        controller,
                        queuedItems,
                        attachmentPreparer,
                        currentAccess,
                        panelState,
                        onSendStarted,
                        updatedWorkspace
                    )
                    picker.close()
                    resetPanels(activeSendState, composerPreviewTabId)
                    sessionHolder.update(updatedWorkspace, effectiveGitHubAccess)
                    // Attachments are collapsed before syncComposerState runs, and it is handed
                    // this same state object along with a false flag.
                    val expandedState = composerAttachmentsExpanded as MutableState<Boolean>
                    expandedState.value = false
                    syncComposerState(
                        panelState,
                        sessionHolder,
                        controller,
                        projectState,
                        expandedState,
                        branchState,
                        repositoryState,
                        false
                    )
                }
            }
        }
    }
}
