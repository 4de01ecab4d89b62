/*
 * Decides whether a queued new-task send with file drafts may go ahead now or must be dropped. run
 * checks in order that canSend holds, isBlocked is false, the composer is not paused, no voice
 * input is active, the lifecycle is resumed, and the stored request still matches the current
 * draft, host, settings and revision. If all of these pass and an attachment snapshot is ready,
 * the captured states and callbacks go to submitNewTask. If any check fails, pendingSend is
 * cleared and the revocation is logged.
 */
package app.chat
import app.benefits.CreditGrantController
import app.cache2.AttachmentStorage

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Holds the inputs of one send attempt; all fields are fixed at construction, while the
 * MutableState fields are read or written when run executes.
 */
internal class PendingFileSend(
    private val canSend: Boolean,
    private val isPaused: Boolean,
    private val sender: ConversationComposerHostState,
    private val pendingTask: VoiceRecordingController?,
    private val text: String,
    private val images: List<ConversationImageDraft>,
    private val attachments: List<ConversationFileDraft>,
    private val host: NewTaskTarget,
    private val session: ComposerDraft?,
    private val source: PendingRemoteFileSettings?,
    private val pendingSend: MutableState<PendingRemoteFileSend?>,
    private val isBlocked: MutableState<Boolean>,
    private val lifecycleState: MutableState<Lifecycle.State>,
    private val uploader: SessionHolder,
    private val isLocal: Boolean,
    private val options: SessionController,
    private val uploadClient: EnvironmentViewModel,
    private val policy: NewTaskEntryIntent,
    private val isRetryable: Boolean,
    private val projectId: String?,
    private val workspaceId: String,
    private val account: GitHubReposViewModel,
    private val userId: String?,
    private val endpoint: String,
    private val token: String,
    private val clientVersion: String,
    private val scope: CoroutineScope,
    private val reference: Any?,
    private val tag: String,
    private val encoder: CreditGrantController,
    private val progress: MutableState<Float>,
    private val clipboard: FocusManager,
    private val errors: SoftwareKeyboardController,
    private val isSending: MutableState<Boolean>,
    private val isUploading: MutableState<Boolean>,
    private val isCancelled: MutableState<Boolean>,
    private val statusMessage: MutableState<String?>,
    private val lastError: MutableState<String?>,
    private val label: String,
    private val path: String,
    private val selection: MutableState<Any?>,
    private val onSent: (Any?, Any?) -> Unit,
    private val onProgress: ((String) -> Unit)?,
    private val uploadResult: MutableState<Any?>,
    private val retryState: MutableState<Any?>,
    private val onError: ((Exception) -> Unit)?,
    private val onCancel: ((Throwable?) -> Unit)?,
    private val appContext: Context,
    private val onSuccess: ((Any?) -> Unit)?,
    private val fileStore: AttachmentStorage,
    private val onComplete: ((Long) -> Unit)?,
    private val mimeType: String,
    private val fileName: String,
) {
    suspend fun run() {
        // With nothing pending there is nothing to revoke, so the run returns without clearing
        // state or logging.
        val pending = pendingSend.value ?: return
        val remoteFileReady = canSend
        // Each failed check below skips to the revocation at the end, so any failure clears the
        // pending send, not only a changed draft or host.
        if (remoteFileReady) {
            val authBlocked = isBlocked.value
            if (!authBlocked) {
                val composerPaused = isPaused
                // isPaused is fixed at construction, unlike isBlocked, which is read from its
                // state when run executes.
                if (!composerPaused) {
                    val voiceInputState = sender.voiceInputState
                    // Both the composer's own voice input and the pending recording must be idle;
                    // for the second, a missing controller or a null status counts as idle.
                    if (voiceInputState == VoiceInputState.Idle) {
                        val pendingVoice = pendingTask
                        val pendingVoiceState = pendingVoice?.status
                        val pendingVoiceReady =
                            pendingVoice == null ||
                                pendingVoiceState == null ||
                                pendingVoiceState == VoiceInputState.Idle
                        if (pendingVoiceReady) {
                            // isAtLeast(RESUMED) holds only in RESUMED, the highest lifecycle
                            // state, so a screen that is started but not resumed revokes the send.
                            val foreground = lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)
                            if (foreground) {
                                val currentSession = session
                                // Without a session the revision is 0L, so a pending send stored
                                // with revision 0 still matches, while one with revision 3 is
                                // revoked.
                                val currentRevision = currentSession?.userRevision ?: 0L
                                // The prompt is rebuilt from the current text, images and file
                                // drafts and compared with the stored one through equals, so any
                                // edit to the draft after the send was queued fails this check.
                                val promptMatches =
                                    pending.prompt == PendingNewTaskSend(
                                        text = text,
                                        imageDrafts = images,
                                        fileDrafts = attachments,
                                    )
                                val targetMatches = pending.target == host
                                val sourceMatches = pending.settings == source
                                val revisionMatches = pending.revision == currentRevision
                                // A held sendLock also invalidates the request, which revokes it
                                // rather than waiting.
                                val stillValid =
                                    promptMatches && sourceMatches && revisionMatches && targetMatches &&
                                        !sender.sendLock.isHeld()
                                if (stillValid) {
                                    // The prepared snapshot only gates the send; it is not passed on.
                                    val preparedSnapshot =
                                        sender.preparedAttachmentSnapshot(images, attachments)
                                    // A null snapshot skips the submit but still returns below, so
                                    // pendingSend stays set and a later run can try again.
                                    if (preparedSnapshot != null) {
                                        // canSend, isPaused, sender, pendingTask, source,
                                        // isBlocked and lifecycleState only gate the send; every
                                        // other field is passed on, including the pendingSend
                                        // state itself, and the last argument is null.
                                        submitNewTask(
                                            uploader,
                                            isLocal,
                                            options,
                                            host,
                                            uploadClient,
                                            policy,
                                            isRetryable,
                                            projectId,
                                            workspaceId,
                                            account,
                                            session,
                                            userId,
                                            endpoint,
                                            token,
                                            clientVersion,
                                            scope,
                                            reference,
                                            tag,
                                            encoder,
                                            pendingSend,
                                            progress,
                                            clipboard,
                                            errors,
                                            isSending,
                                            isUploading,
                                            isCancelled,
                                            statusMessage,
                                            lastError,
                                            label,
                                            path,
                                            selection,
                                            attachments,
                                            onSent,
                                            onProgress,
                                            uploadResult,
                                            retryState,
                                            onError,
                                            onCancel,
                                            appContext,
                                            onSuccess,
                                            fileStore,
                                            onComplete,
                                            mimeType,
                                            fileName,
                                            text,
                                            images,
                                            attachments,
                                            null,
                                        )
                                    }
                                    // This return is reached after a passing check whether or not
                                    // a submit happened, so the revocation below runs only when a
                                    // check failed.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Setting pendingSend to null drops the queued request, so a following run returns at the
        // first line.
        pendingSend.value = null
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.Send",
            message = "new-task pending-file-send revoked reason=draft_or_host_changed",
        )
        return
    }
}
