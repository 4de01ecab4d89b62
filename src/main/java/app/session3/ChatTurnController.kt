/*
 * Tracks one chat turn of the current conversation thread and decides when that turn is settled.
 * It closes a running turn on an idle signal, applies a finished interrupt, sends a message that
 * was queued behind the interrupt, and gates file uploads and attachments. Nearly all state lives
 * outside the controller and is reached through injected callbacks and the session store. The
 * controller itself keeps Compose state for streaming, interrupting and loading, plus a marker of
 * the last turn it closed locally. markTurnLocallyClosed writes that marker, and isAwaitingEndTurn
 * reads it, so a closed turn stays closed until newer recovery output arrives.
 */
package app.session3

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.ConversationThread
import app.model.ConnectionState2
import app.model.ConversationTimelineOrdering
import app.model.Message as Message2
import app.model.MarkdownBlock
import app.model.MessageProcessor
import app.model.MessageRole
import app.model.OutgoingFileAttachment
import app.model.OutgoingUserMessage
import app.model.RemoteEnvironment
import app.model.SettlementState
import app.cytalio.ReceiverAction
import app.chat.ChatStateHandlers
import app.chat.Lookup
import app.chat.SessionActions
import app.chat.SessionActions2
import app.chat.SessionController
import app.chat.StateCallbackAdapter
import app.chat.ViewModelCallback
import app.chat.endsWithToolUse
import app.bridge.DispatchingFunctionReference
import app.conversation.MessageAppender
import app.telemetry.TelemetryPipeline
import app.session2.DispatchAdapter
import app.session2.FileUploadDisabledError
import app.account.AccountApi
import app.report.ComponentContainer
import app.diagnostics.AppLogger
import app.camera.tasks.QbotSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.Instant
import kotlin.math.max

/**
 * Many collaborators return Any? and are cast to Boolean or String where they are called, so each
 * must return that exact type or the cast throws ClassCastException.
 */
internal class ChatTurnController(
    @JvmField val scope: CoroutineScope,
    internal val repository: AccountApi,
    private val getString: (Int) -> String,
    internal val fileUploadConfig: ConversationFileUploadConfig,
    private val uploadLimits: ComponentContainer,
    private val sessionStore: SessionActions,
    private val onStateUpdate: Lookup,
    private val onTurnChanged: Lookup,
    private val onSourceRemoved: ViewModelCallback,
    @JvmField val onSendEnabled: SessionActions2,
    private val modelStore: SessionActions2,
    private val onTurnStatus: ViewModelCallback,
    private val readAwaitingResponse: () -> Any?,
    private val onAwaitingResponse: ViewModelCallback,
    private val appContext: SessionActions2,
    private val canUpload: ViewModelCallback,
    internal val canSendMessages: (Any?) -> Any?,
    private val hasPendingInteraction: ViewModelCallback,
    private val hasActiveToolUse: (Any?) -> Any?,
    private val messageAppender: MessageAppender,
    internal val onInterruptStatus: (Any?) -> Any?,
    private val onInterruptFlag: ChatStateHandlers,
    private val onInterruptClosed: StateCallbackAdapter,
    private val onTurnIdle: SessionActions2,
    private val onQueueUpdated: StateCallbackAdapter,
    private val submitPrefix: ReceiverAction,
    @JvmField val analytics: DispatchingFunctionReference,
    private val showError: (Any?) -> Any?,
    private val onStatusLog: ViewModelCallback,
    internal val isSendEnabled: SessionActions2,
    private val isProcessing: SessionActions2,
    private val isModelAvailable: () -> Any?,
    private val onDraftCleared: StateCallbackAdapter,
    private val isReady: SessionActions2,
    internal val technicalTelemetry: TelemetryPipeline,
    private val onUploadStart: () -> Any?,
    internal val attachmentErrorMapper: DispatchAdapter,
) {
    // clearPendingSend cancels and nulls this job, so dropping a queued send also stops the send
    // job held here.
    internal var sendJob: Job? = null
    // interruptTurn cancels and nulls this job once the interrupt has been applied.
    internal var interruptJob: Job? = null

    /** The session's live stream, which the turn follows; the detail's live-pause teardown ends it. */
    internal var streamJob: Job?
        get() = sessionUpdater.streamJob
        set(value) {
            // No backing field exists here; reads and writes go straight to the session
            // controller.
            sessionUpdater.streamJob = value
        }
    // This is Compose-observable state, read through isStreaming and written through setStreaming;
    // interruptTurn resets it to false.
    private val streamingState = mutableStateOf(false)
    // This is Compose-observable state, read through isInterrupting and written through
    // setInterrupting; it is reset to false when an interrupt completes.
    private val interruptingState = mutableStateOf(false)
    internal val loadingState = mutableStateOf(false)
    internal var lastActivityMillis = 0L
    // Pairs a user-turn key with the sequence the interrupt request closed through. interruptTurn
    // uses the sequence only when the key matches the latest user message.
    internal var pendingInterruptHint: Pair<UserTurnMarker, Int?>? = null

    // Holds the latest user turn that was closed locally, with the sequence and timeline position
    // at the moment it closed. isAwaitingEndTurn compares against it so a settled turn is not
    // reopened by stale output.
    private var lastSettledTurn by mutableStateOf<UserTurnMarker?>(null)

    // Emptied when an interrupt completes.
    internal var interruptedMessageIds: Set<String> = emptySet()
    // Cleared by removeOptimisticMessage only when the removed message has this same source UUID.
    private var optimisticSourceUuid: String? = null
    // Holds a message queued to go out after an interrupt. While it is set, interruptTurn closes
    // the queued thread's turn and adds no synthetic marker; drainPendingSend consumes it.
    internal var pendingSend: PendingSendAfterInterrupt? = null

    // Returns false when there is no thread, when the model is unavailable, or when the thread
    // needs to reconnect. Each block writes a log line. Example: model available and
    // needsReconnect false gives true.
    fun canSendMessage(): Boolean {
        val thread = currentSession() ?: return false
        val sid = thread.id
        // The model check runs first, so a thread that is both reconnecting and missing its model
        // logs only the model reason.
        if (!(isModelAvailable() as Boolean)) {
            AppLogger.infoSend("send blocked sid=$sid reason=model_unavailable_or_switch_pending")
            return false
        }
        if (!thread.needsReconnect) return true
        AppLogger.infoSend("send blocked sid=$sid reason=ssh_execution status=${thread.executionStatusText}")
        return false
    }

    // Closes the turn only when every condition holds: idle was reported, the status is "idle" in
    // any letter case, the turn awaits its end, no user interaction is pending, no tool use is
    // active, and the messages do not end in a tool use. Unlike onWorkerIdle, it logs no refusal,
    // leaves the awaiting-response flag alone and does not call onTurnIdle.
    fun closeTurnIfIdle(session: ConversationThread, idleReported: Boolean) {
        val messages = session.messages
        if (!idleReported ||
            !session.sessionStatus.equals("idle", ignoreCase = true) ||
            !isAwaitingEndTurn(session) ||
            hasPendingInteraction(messages) as Boolean ||
            hasActiveToolUse(messages) as Boolean ||
            messages.endsWithToolUse()
        ) {
            return
        }
        markTurnLocallyClosed(session)
    }

    // Handles an idle signal from either a worker event or an authoritative REST snapshot. The
    // first matching refusal wins and is logged. Otherwise the turn is closed; a snapshot also
    // clears awaiting-response, and onTurnIdle runs in both cases.
    fun onWorkerIdle(idleAtSequence: Int?, authoritativeSnapshot: Boolean) {
        val session = currentSession() ?: return
        val messages = session.messages
        // The pending index can fall outside the list (for example -1), in which case getOrNull
        // yields no user message.
        val userIndex = MessageProcessor.findLastPendingIndex(messages)
        val userMessage = messages.getOrNull(userIndex)
        // Prefers the session's live applied sequence and falls back to the highest message
        // sequence number. If neither exists, the value is null.
        val liveAppliedSequence =
            isReady.session.liveAppliedSequence ?: messages.mapNotNull { it.sequenceNumber }.maxOrNull()
        val source = if (authoritativeSnapshot) "rest_snapshot" else "worker_event"
        // Staleness checks on the snapshot come before the turn-state checks. Example: a snapshot
        // at 40 with live at 42 is refused as behind live. A worker idle at 10 against a pending
        // user message at 10 is refused because the test is <=. A snapshot at 10 passes that same
        // check because its test is strict <.
        val refusal =
            when {
                authoritativeSnapshot && idleAtSequence == null -> "idle_snapshot_behind_live"
                authoritativeSnapshot &&
                    liveAppliedSequence != null &&
                    idleAtSequence != null &&
                    idleAtSequence < liveAppliedSequence -> "idle_snapshot_behind_live"
                authoritativeSnapshot &&
                    userMessage != null &&
                    userMessage.sequenceNumber == null -> "recovery_without_sequence"
                // For either source, an idle signal without a sequence is refused whenever a
                // pending user message exists.
                userMessage != null &&
                    (
                        idleAtSequence == null ||
                            userMessage.sequenceNumber?.let { recovery ->
                                if (authoritativeSnapshot) idleAtSequence < recovery else idleAtSequence <= recovery
                            } == true
                        ) -> "idle_before_recovery"
                !isAwaitingEndTurn(session) -> "turn_not_awaiting_end_turn"
                hasPendingInteraction(messages) as Boolean -> "pending_user_interaction"
                hasActiveToolUse(messages) as Boolean -> "active_tool_use"
                (messages.endsWithToolUse()) -> "awaiting_tool_continuation"
                else -> null
            }
        if (refusal != null) {
            AppLogger.info(
                "Alnevio.State",
                "turn_idle_close_declined sid=${sessionId()} reason=$refusal source=$source " +
                    "idle_seq=$idleAtSequence recovery_seq=${userMessage?.sequenceNumber} " +
                    "live_seq=$liveAppliedSequence",
            )
            return
        }
        AppLogger.info(
            "Alnevio.State",
            "transition sid=${sessionId()} field=turn old=running new=idle_closed " +
                "reason=worker_idle_state source=$source idle_seq=$idleAtSequence " +
                "recovery_seq=${userMessage?.sequenceNumber} live_seq=$liveAppliedSequence",
        )
        markTurnLocallyClosed(session)
        // Only the REST snapshot is allowed to clear the awaiting-response flag; a worker event
        // leaves it as it is.
        if (authoritativeSnapshot) {
            val previousAwaitingResponse = readAwaitingResponse()
            logStateTransition(
                field = "isAwaitingAssistantResponse",
                oldValue = previousAwaitingResponse,
                newValue = false,
                reason = "rest_authority_idle",
            )
            onAwaitingResponse(false)
        }
        onTurnIdle()
    }

    // Returns true only for ACTIVE threads. With no user-visible message, it returns true only
    // when no request is pending and the status is "running". If the local marker matches the
    // latest user turn and the pending message is not newer than the close, it returns false. It
    // also returns false when a turn-ending message follows the latest user and pending messages.
    internal fun isAwaitingEndTurn(session: ConversationThread?): Boolean {
        if (session?.status != ConnectionState2.ACTIVE) return false
        val messages = session.messages
        // Yields -1 when the thread has no user-visible message.
        val latestUserIndex = messages.indexOfLast(QbotSupport::isUserVisibleMessage)
        if (latestUserIndex < 0) {
            if (this.modelStore.session.pendingRequest() == null &&
                session.sessionStatus.equals("running", ignoreCase = true)
            ) {
                return true
            }
            return false
        }
        // The key uses the same predicate as the search above, so it is non-null here.
        val userTurn = toMessageKey(messages[latestUserIndex])
        val userIndex = MessageProcessor.findLastPendingIndex(messages)
        val closed = lastSettledTurn
        if (userTurn != null && closed != null) {
            val closedSequence = closed.closedThroughSequenceNumber
            // The turn was already closed locally; only newer recovery output reopens it.
            if (closed.matches(userTurn)) {
                // If the pending index is out of range, the closed turn stays closed.
                val latestUserMessage = messages.getOrNull(userIndex) ?: return false
                if (closedSequence != null) {
                    // A pending message without a sequence cannot show it is newer, so the turn
                    // stays closed. Example: closed through 50, a pending sequence of 50 returns
                    // false, while 51 moves on to the position check.
                    val latestSequence = latestUserMessage.sequenceNumber ?: return false
                    if (latestSequence <= closedSequence) return false
                }
                val closedPosition = closed.recoveryPositionAtClose
                // A comparison of 0 or less means the pending message sits no later than its
                // position at close, so the turn stays closed.
                if (closedPosition != null &&
                    ConversationTimelineOrdering.compare(
                        timelinePosition(latestUserMessage),
                        closedPosition,
                    ) <= 0) {
                    return false
                }
            }
        }
        // Scanning starts after whichever index is later; a pending index of -1 leaves the latest
        // user index in charge. Example: user at 5 and pending at 7 scans from 8 to the end.
        messages
            .subList(max(latestUserIndex, userIndex) + 1, messages.size)
            .any { message -> isTurnEnding(message) }
            .let {
                // This return leaves isAwaitingEndTurn itself, not only the let block.
                if (it) return false
            }
        return true
    }

    // Does nothing without a thread or a user-visible message. Otherwise it records the latest
    // user message's key together with the current recovery sequence and the pending message's
    // timeline position, then logs the close.
    private fun markTurnLocallyClosed(session: ConversationThread?) {
        val thread = session ?: return
        val messages = thread.messages
        val userMessage = messages.lastOrNull(QbotSupport::isUserVisibleMessage) ?: return
        val userIndex = MessageProcessor.findLastPendingIndex(messages)
        val userMsg = messages.getOrNull(userIndex)
        val recoverySequence =
            isReady.session.liveAppliedSequence ?: messages.mapNotNull { it.sequenceNumber }.maxOrNull()
        lastSettledTurn =
            toMessageKey(userMessage)?.let {
                UserTurnMarker(
                    messageID = it.messageID,
                    sourceUUID = it.sourceUUID,
                    closedThroughSequenceNumber = recoverySequence,
                    recoveryPositionAtClose = userMsg?.let(
                        ::timelinePosition,
                    ),
                )
            }
        AppLogger.info(
            "Alnevio.State",
            "turn_locally_closed sid=${sessionId()} seq=$recoverySequence" +
                " recovery_seq=${userMsg?.sequenceNumber}",
        )
    }

    // Logs only when the values differ by ==, so repeated writes of the same value leave no line.
    internal fun logStateTransition(
        field: String,
        oldValue: Any?,
        newValue: Any?,
        reason: String,
    ) {
        if (oldValue == newValue) return
        AppLogger.info(
            "Alnevio.State",
            "transition sid=${sessionId()} field=$field old=$oldValue new=$newValue reason=$reason",
        )
    }

    // The type is compared without regard to letter case.
    private fun Message2.isInterruptMessage(): Boolean =
        semanticType.equals("system.interrupt", ignoreCase = true)

    // Applies a finished interrupt. With a send queued, it closes that queued thread's turn.
    // Otherwise, if asked, it appends a local system.interrupt marker after the latest user
    // message unless one is already there, then closes the current turn. After that it resets the
    // turn flags, cancels interruptJob and drains the queued send.
    suspend fun interruptTurn(syntheticMarker: Boolean) {
        val pendingSettle = pendingSend
        if (pendingSettle != null) {
            markTurnLocallyClosed(pendingSettle.thread)
        } else {
            if (syntheticMarker) {
                // The prefix callback must return a String; it becomes the marker's only markdown
                // block.
                val prefix = submitPrefix() as String
                val currentThread = currentSession()
                if (currentThread != null) {
                    val messages = currentThread.messages
                    val latestUserIndex = messages.indexOfLast(QbotSupport::isUserVisibleMessage)
                    if (latestUserIndex >= 0) {
                        // Looks only at the messages after the latest user message. Example: with
                        // 10 messages and the user at index 6, it checks indexes 7 to 9.
                        val hasInterruptAfter =
                            messages.asReversed().asSequence().take(messages.size - latestUserIndex - 1)
                                .any { it.isInterruptMessage() }
                        if (!hasInterruptAfter) {
                            val userMsg = messages[latestUserIndex]
                            val userTurnKey = toMessageKey(userMsg)
                            // The hint's sequence is used only when its key matches this user
                            // message; otherwise it stays null, and attachInterruptHint may fill
                            // it in later.
                            val requestSequence =
                                pendingInterruptHint
                                    ?.takeIf { hint ->
                                        userTurnKey?.matches(hint.first) == true
                                    }
                                    ?.second
                            AppLogger.info(
                                "Alnevio.State",
                                "interrupt_hint sid=${sessionId()} " +
                                    "evidence=local_settlement requestSeq=$requestSequence " +
                                    "anchorUser=${userMsg.id}",
                            )
                            // The id comes from the last event timestamp, or the current time when
                            // none is known.
                            messageAppender.append(
                                Message2(
                                    id =
                                        "synthetic-system-interrupt:" +
                                            (appContext.session.lastEventTimestamp ?: System.currentTimeMillis()),
                                    role = MessageRole.SYSTEM,
                                    author = "System",
                                    content = listOf(MarkdownBlock(prefix)),
                                    sentAt = Instant.now(),
                                    semanticType = "system.interrupt",
                                    interruptEvidence = SettlementState.LOCAL_SETTLEMENT,
                                    interruptRequestSequenceNumber = requestSequence,
                                    localInterruptUserID = messages[latestUserIndex].id,
                                    localInterruptUserSourceUUID = messages[latestUserIndex].sourceUUID,
                                    isHistoricalInterrupt = false,
                                ),
                                "system.interrupt",
                            )
                        }
                    }
                }
            }
            // Runs whether or not a marker was appended.
            markTurnLocallyClosed(currentSession())
        }
        AppLogger.info(
            "Alnevio.State",
            "transition sid=${sessionId()} field=turn old=running new=cancelled" +
                " reason=interrupt_complete synthetic=" + syntheticMarker,
        )
        val previousInterrupting = isInterrupting()
        logStateTransition(
            field = "isInterrupting",
            oldValue = previousInterrupting,
            newValue = false,
            reason = "interrupt_complete",
        )
        onTurnStatus("idle")
        setInterrupting(false)
        setStreaming(false)
        onAwaitingResponse(false)
        onInterruptStatus("interrupt_complete")
        onInterruptFlag("interrupt_complete", true)
        interruptedMessageIds = emptySet()
        loadingState.value = false
        interruptJob?.cancel()
        interruptJob = null
        onInterruptClosed("interrupt_complete")
        // The drain comes after onAwaitingResponse(false), so the true value it sets for the
        // relaunched send is not overwritten.
        drainPendingSend()
        reportStatus("interrupt_complete_applied")
    }

    // Logs a no-op when nothing is queued. If sending is now blocked, it drops the queue, removes
    // the optimistic message and calls onFailure. Otherwise it marks the thread as awaiting a
    // response and launches SendMessageAction for the queued thread, with missing callbacks
    // replaced by no-ops.
    internal fun drainPendingSend() {
        val pending = pendingSend
        if (pending == null) {
            AppLogger.infoSend("send drain-noop(no pending) sid=${sessionId()}")
            return
        }
        val onFailure = pending.onFailure
        val message = pending.message
        if (!canSendMessage()) {
            clearPendingSend()
            removeOptimisticMessage(message, "ssh_execution_blocked")
            onFailure?.invoke()
            return
        }
        AppLogger.infoSend("send drain sid=${sessionId()} sourceUUID=${message.sourceUUID}")
        // The queue is cleared before the launch, so a repeated drain finds nothing queued.
        clearPendingSend()
        val previousAwaitingResponse = readAwaitingResponse()
        logStateTransition(
            field = "isAwaitingAssistantResponse",
            oldValue = previousAwaitingResponse,
            newValue = true,
            reason = "pending_send_drained",
        )
        onAwaitingResponse(true)
        scope.launch {
            SendMessageAction(this@ChatTurnController, message, onFailure ?: {}, pending.thread, pending.onSuccess ?: {}).run()
        }
    }

    // Also cancels sendJob, so callers drop both the queued message and any running send.
    internal fun clearPendingSend() {
        pendingSend = null
        sendJob?.cancel()
        sendJob = null
    }

    // Removes only entries whose semantic type is "optimistic_user" and whose source UUID matches.
    // When nothing matches, no callback fires. Otherwise the updated thread goes to the state,
    // source-removed and queue callbacks, in that order.
    internal fun removeOptimisticMessage(
        message: OutgoingUserMessage,
        reason: String,
    ) {
        val sourceUuid = message.sourceUUID
        val thread = currentSession() ?: return
        val messages = thread.messages
        val remaining =
            messages.filterNot { item ->
                item.semanticType == "optimistic_user" &&
                    item.sourceUUID == sourceUuid
            }
        // An unchanged size means no entry matched.
        if (remaining.size == messages.size) return
        AppLogger.infoSend("optimistic remove sid=${sessionId()} sourceUUID=$sourceUuid reason=$reason")
        val updated = thread.withMessages(remaining)
        onStateUpdate(updated)
        onSourceRemoved(sourceUuid)
        if (optimisticSourceUuid == sourceUuid) optimisticSourceUuid = null
        onQueueUpdated(updated)
    }

    /** The request the session still awaits an answer to. */
    internal val pendingRequest get() = modelStore.session.pendingRequest()

    fun isStreaming(): Boolean = streamingState.value

    internal fun setStreaming(streaming: Boolean) {
        streamingState.value = streaming
    }

    fun isInterrupting(): Boolean = interruptingState.value

    internal fun setInterrupting(interrupting: Boolean) {
        interruptingState.value = interrupting
    }

    // Read fresh on every call, so one method may see different threads across calls; uploadFiles
    // logs its start and finish ids separately.
    fun currentSession(): ConversationThread? = sessionStore.session.currentThread()

    /** The conversation view model whose worker status the interrupt reads. */
    internal val sessionUpdater: SessionController get() = sessionStore.session

    // "?" stands in log lines for a missing thread.
    internal fun sessionId(): String = currentSession()?.id ?: "?"

    private fun reportStatus(status: String) {
        onStatusLog(status)
    }

    /** The controller's string resources, as its timeout jobs read them. */
    internal val stringProvider: (Int) -> String get() = getString

    /** Shows [message] as the conversation's error. */
    internal fun showError(message: String) {
        showError.invoke(message)
    }

    /** Clears the awaiting-response flag once the stream has ended without a terminal event. */
    internal fun onStreamingCleared(awaitingResponse: Boolean) {
        onAwaitingResponse(awaitingResponse)
    }

    /** Reports the interrupt as ended for [reason] and closes it, as the completed interrupt does. */
    internal fun onInterruptEnded(reason: String) {
        onInterruptClosed(reason)
    }

    /** Records an interrupt stage in the status log (the interrupt jobs' tracking). */
    internal fun trackMessageSent(stage: String) {
        reportStatus(stage)
    }

    // An empty list returns at once without any checks. Otherwise a reconnecting thread throws
    // IllegalStateException, and a disabled upload throws FileUploadDisabledError. Files are
    // uploaded one after another in request order. The reconnect check repeats before each file,
    // so a later disconnect throws and the files already uploaded are not returned.
    suspend fun uploadFiles(
        requests: List<ConversationFileUploadRequest>,
        environment: RemoteEnvironment,
    ): List<OutgoingFileAttachment> {
        if (requests.isEmpty()) return emptyList()
        requireNoSshExecution()
        if (!(canUpload(environment) as Boolean)) throw FileUploadDisabledError.INSTANCE
        // "new-task" is logged when no thread exists yet.
        val startSessionId = currentSession()?.id ?: "new-task"
        val count = requests.size
        // Missing sizes count as zero. Example: sizes of 100, null and 50 log 150.
        val totalBytes = requests.sumOf { it.sizeBytes ?: 0L }
        AppLogger.infoSend("file upload-start sid=$startSessionId count=$count totalBytes=$totalBytes")
        val uploaded =
            requests.map { request ->
                requireNoSshExecution()
                repository.uploadFile(request, fileUploadConfig)
            }
        val finishSessionId = currentSession()?.id ?: "new-task"
        AppLogger.infoSend("file upload-finished sid=$finishSessionId count=${uploaded.size}")
        return uploaded
    }

    // An empty attachment list skips both checks and returns true. Otherwise it returns false with
    // an error when the thread cannot take messages, or at the first attachment that does not suit
    // the thread.
    fun validateAttachments(
        thread: ConversationThread,
        attachments: ArrayList<OutgoingFileAttachment>,
    ): Boolean {
        if (attachments.isNotEmpty() && !(canSendMessages(thread) as Boolean)) {
            showError(getString(2131886673))
            return false
        }
        for (attachment in attachments) {
            // Remote threads need attachments referencing the same environment; local threads need none.
            val accepted =
                if (thread.isRemoteSession) {
                    // A missing environment id or workspace path is passed as an empty string, and
                    // a null remote file counts as rejected.
                    attachment.remoteFile?.isUsable(
                        thread.environmentID ?: "",
                        thread.workspacePath ?: "",
                        thread.id,
                    ) == true
                } else {
                    attachment.remoteFile == null
                }
            if (!accepted) {
                showError(getString(2131886674))
                return false
            }
        }
        return true
    }

    // Stores the hint only if the thread's latest user message is still the latest one in the
    // current session. It then finds that user message in the current session and fills the
    // request sequence into the first local-settlement marker that lacks one, stopping before the
    // next user-visible message. State is pushed only when such a marker is found.
    fun attachInterruptHint(
        thread: ConversationThread,
        closedThroughSequenceNumber: Int,
    ) {
        val latestUserMsg =
            thread.messages.lastOrNull(QbotSupport::isUserVisibleMessage) ?: return
        val userKey = toMessageKey(latestUserMsg) ?: return
        val latestThread = currentSession() ?: return
        val latestMessages = latestThread.messages
        val latestUser = latestMessages.lastOrNull(QbotSupport::isUserVisibleMessage)
        if (latestUser?.let(::toMessageKey)?.matches(userKey) == true) {
            pendingInterruptHint = userKey to closedThroughSequenceNumber
        }
        val userIndex =
            latestMessages.indexOfLast { message ->
                toMessageKey(message)?.matches(userKey) == true
            }
        // The thread is left unchanged when the user message is no longer present.
        if (userIndex < 0) return
        val messages = latestMessages.toMutableList()
        // Fill the request sequence into the first local settlement marker of this turn.
        for (index in userIndex + 1 until messages.size) {
            val message = messages[index]
            // Reaching the next user message means this turn has no marker left to fill.
            if (QbotSupport.isUserVisibleMessage(message)) return
            if (message.interruptEvidence == SettlementState.LOCAL_SETTLEMENT &&
                message.interruptRequestSequenceNumber == null) {
                messages[index] =
                    message.copy(
                        interruptRequestSequenceNumber = closedThroughSequenceNumber,
                        isHistoricalInterrupt = false,
                    )
                onStateUpdate(latestThread.withMessages(messages))
                return
            }
        }
    }

    // Throws IllegalStateException with a message chosen by execution status:
    // "needs_desktop_authentication", "reconnecting", or offline for any other value.
    // canSendMessage is called only for its log line, and its result is ignored.
    private fun requireNoSshExecution() {
        val thread = currentSession()
        if (thread?.needsReconnect == true) {
            canSendMessage()
            error(
                getString(
                    when (currentSession()?.executionStatusText) {
                        "needs_desktop_authentication" -> R.string.message_remote_environment_needs_authentication_on_computer
                        "reconnecting" -> R.string.message_remote_environment_reconnecting
                        else -> R.string.message_remote_environment_offline
                    },
                ),
            )
        }
    }

    companion object {
        /**
         * Keys carry only the id and source UUID; the sequence and position are set only by
         * markTurnLocallyClosed.
         */
        private fun toMessageKey(message: Message2): UserTurnMarker? =
            if (QbotSupport.isUserVisibleMessage(message)) {
                UserTurnMarker(
                    messageID = message.id,
                    sourceUUID = message.sourceUUID,
                    closedThroughSequenceNumber = null,
                    recoveryPositionAtClose = null,
                )
            } else {
                null
            }
    }

    // Sends two analytics events per message. Message length counts the trimmed text, and the
    // image and file counts come from the outgoing message.
    fun trackMessageSent(
        thread: ConversationThread,
        message: OutgoingUserMessage,
    ) {
        analytics(
            "key_action_performed",
            mapOf("action_type" to "message"),
        )
        analytics(
            "task_message_sent",
            mapOf(
                "task_id" to thread.id,
                "message_length" to message.trimmedText.length,
                "image_count" to message.images.size,
                "file_count" to message.fileAttachments.size,
                "environment_name" to thread.deviceName,
            ),
        )
    }
}
