/*
 * Submits a new conversation in stages: encode images, upload attachments, build and show an
 * optimistic user message, create the conversation through accessGate, then install the returned
 * thread and run the callbacks. A failed stage marks the telemetry operation failed, returns the
 * worker state to ActiveSession and, for encode, upload and create errors, reports an
 * OperationType through onError. Cancellation marks the operation failed and resets the worker
 * state, then is rethrown. After each suspending stage the feature gate and cacheMap are checked
 * again, and a stop there returns quietly.
 */
package app.chat

import app.auth4.StartupActions
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.model.OutgoingUserMessage
import app.model.VmSourceIdentity
import app.cytalio.ContinuationDispatcher
import app.cytalio.QbotTaskDispatch
import app.session2.ServerMessageException
import app.session2.TaskStateReducer
import app.telemetry.TechnicalOperations
import app.cache3.QbotHelpers
import app.startup2.TextUtils2
import app.ui3.SwitchLambda
import app.upload.AttachmentUploader
import java.util.concurrent.CancellationException

suspend fun ConversationViewModel.newTaskCoroutine(
    request: NewTaskSubmissionSnapshot,
    encodeImages: suspend (List<*>) -> List<String>,
    onError: (OperationType) -> Unit,
    featureGate: () -> Boolean,
    attachmentUploader: AttachmentUploader,
    clientId: String,
    onCreated: (ConversationThread) -> Unit,
    onCompleted: QbotTaskDispatch,
) {
    val requestId = request.createRequestId
    val content = request.createRequestId
    val environment = request.environment
    // tracked can be null, so every later fail or succeed uses a safe call.
    val tracked = TechnicalOperations.start(
        telemetry,
        "conversation_create",
        request.createRequestId,
    )
    val images = try {
        encodeImages(request.imageDrafts)
    } catch (cause: CancellationException) {
        tracked?.failWithError(cause)
        setWorkerState(ActiveSession)
        throw cause
    } catch (_: Exception) {
        tracked?.fail("IMAGE_ENCODING_FAILED", StartupActions(17))
        setWorkerState(ActiveSession)
        onError(OperationType.IMAGE_ENCODING)
        return
    }
    // Checked again after each suspending stage, because the gate or cacheMap can change while the
    // coroutine waits. Stopping here records no telemetry failure.
    if (!featureGate() || cacheMap.contains(content)) {
        setWorkerState(ActiveSession)
        return
    }
    val files = try {
        attachmentUploader.upload(
            fileUris = request.fileDrafts,
            environment = environment,
        )
    } catch (cause: CancellationException) {
        tracked?.failWithError(cause)
        setWorkerState(ActiveSession)
        throw cause
    } catch (_: Exception) {
        tracked?.fail("ATTACHMENT_UPLOAD_FAILED", StartupActions(17))
        setWorkerState(ActiveSession)
        onError(OperationType.FILE_UPLOAD)
        return
    }
    if (!featureGate() || cacheMap.contains(content)) {
        setWorkerState(ActiveSession)
        return
    }
    val optimisticTask = OutgoingUserMessage(
        text = request.text,
        images = images,
        fileAttachments = files,
        sourceUUID = TextUtils2.concatPair("controller-user:", requestId),
        createRequestId = request.createRequestId,
        includesImageMarkers = false,
        defaultTitle = null,
    )
    // A message with no content stops the submit without calling onError.
    if (!optimisticTask.hasContent) {
        tracked?.fail("EMPTY_PREPARED_MESSAGE", StartupActions(17))
        setWorkerState(ActiveSession)
        return
    }
    // This shows the message before the server answers. Both create failure paths clear it again
    // with setModeState(null).
    setModeState(QbotHelpers.optimisticState(optimisticTask))
    AppLogger.infoSend(
        "new_task event=optimistic_presented requestID=$requestId",
    )
    val preparedThread = try {
        accessGate.createConversation(
            task = optimisticTask,
            environment = environment,
            requestID = request.createRequestId,
        )
    } catch (cause: CancellationException) {
        setModeState(null)
        tracked?.failWithError(cause)
        setWorkerState(ActiveSession)
        throw cause
    } catch (cause: Exception) {
        setModeState(null)
        tracked?.failWithError(cause)
        setWorkerState(ActiveSession)
        // Only this non-cancellation path also cancels the analytics2 job and resets its phase to
        // IDLE.
        analytics2.job?.cancel(null)
        analytics2.job = null
        analytics2.state.value = SubmitPhase.IDLE
        // This is true only for a ServerMessageException carrying a non-blank message. Only the
        // flag is logged, not the message text.
        val hasServerMessage =
            (cause as? ServerMessageException)?.serverMessage?.isNotBlank() == true
        val errorType = SessionStatusUtils.errorTypeName(cause)
        logTaskEvent(
            "new_task_submit_failed",
            mapOf("error_type" to errorType),
        )
        AppLogger.warnSend(
            null, "new_task event=create_failed error_type=${SessionStatusUtils.errorTypeName(cause)} " +
                "server_message_available=$hasServerMessage",
        )
        setActiveMessageId(
            ErrorMapper.buildErrorDisplay(
                error = cause,
                getString = ioScope,
            ).message,
        )
        onError(OperationType.CREATE)
        return
    }
    // If a current turn exists and the returned thread lacks it,
    // append it so the user message remains visible.
    val currentTurn = getCurrentTurn()
    // The key is the optimistic message's sourceUUID, built as controller-user: followed by the
    // request id.
    val requestUuid = VmSourceIdentity(uuid = optimisticTask.sourceUUID)
    attachmentStore.rememberKeys(requestUuid, null)
    // Example: if the current turn has sourceUUID X and no returned message has X, the thread
    // becomes its messages plus the current turn. If any message already has X, the returned
    // thread is used unchanged.
    val finalThread = if (currentTurn != null &&
        preparedThread.messages.none { it.sourceUUID == currentTurn.sourceUUID }
    ) {
        preparedThread.withMessages(
            preparedThread.messages + currentTurn,
        )
    } else {
        preparedThread
    }
    updateRemoteSession(finalThread)
    setVisualizationState(DetailLoadedState)
    setWorkerState(MergeResult)
    tracked?.succeed(
        TaskStateReducer(preparedThread, 1),
    )
    settings.remove(sessionKey())
    logTaskEvent(
        "first_task_created",
        mapOf(
            "environment_name" to environment?.name,
            "method" to "new_task",
        ),
    )
    // Callback failures are logged at INFO and swallowed, so the later steps still run.
    // requireNotNull throws when there is no active session, and that also lands in this catch.
    try {
        onCreated(
            requireNotNull(getActiveSession()),
        )
    } catch (_: Exception) {
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.State",
            message = "new_task event=post_create_callback_failed stage=thread_created",
        )
    }
    try {
        onCompleted(request, files)
    } catch (_: Exception) {
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.State",
            message = "new_task event=post_create_callback_failed stage=completed",
        )
    }
    // Loads the session detail, then resumes the stream only when the mode state equals
    // DetailLoadedState.
    loadSessionDetail(false, null)
    if (getModeState() == DetailLoadedState) {
        resumeStream()
    }
}
