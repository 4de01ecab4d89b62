/*
 * Decides each time it runs whether a cached new-task send in a session holder can go out now,
 * must wait or must be dropped. A send goes out only while the screen is active, not loading, not
 * paused and at least RESUMED. It also needs the pending entry to still match the selected target
 * and the environment to be ready. Waiting leaves the holder untouched so a later run can retry,
 * while dropping clears it. When the send proceeds, the holder is cleared first and every other
 * input is forwarded to submitNewTask together with the cached text and drafts.
 */
package app.chat
import app.cache2.AttachmentStorage

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.benefits.CreditGrantController
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.focus.FocusHandle
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardHandle
import app.cache2.AttachmentStorage as SendOptions
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a pending new task once the screen is resumed and the environment and model are ready;
 * drops the pending send whenever it can no longer go out.
 */
internal class PendingResumeTask(
    val active: Boolean,
    val paused: Boolean,
    val resumeHolder: SessionHolder,
    val selectedModel: NewTaskTarget,
    val forceRefresh: Boolean,
    val isNewSession: Boolean,
    val viewModel: SessionController,
    val loadingState: MutableState<Boolean>,
    val lifecycleState: MutableState<Lifecycle.State>,
    val previousResume: PendingNewTaskSend?,
    val resumeSource: EnvironmentViewModel,
    val config: NewTaskEntryIntent,
    val startFresh: Boolean,
    val taskId: String,
    val environmentName: String,
    val modelSource: GitHubReposViewModel,
    val settings: ComposerDraft,
    val modelName: String,
    val sessionId: String,
    val rawKey: String,
    val providerName: String,
    val scope: CoroutineScope,
    val resultRef: Any?,
    val callerTag: String,
    val envConfig: CreditGrantController,
    val draftState: MutableState<Any?>,
    val sendingState: MutableState<Any?>,
    val focusManager: FocusHandle,
    val keyboardController: KeyboardHandle,
    val attachmentsState: MutableState<Any?>,
    val uploadState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val modeState: MutableState<Any?>,
    val branchState: MutableState<Any?>,
    val repoName: String,
    val branchName: String,
    val selectionState: MutableState<Any?>,
    val modelOptions: List<Any?>,
    val onSend: (Any?, Any?) -> Unit,
    val onTaskCreated: (Any?) -> Unit,
    val promptState: MutableState<Any?>,
    val draftsState: MutableState<Any?>,
    val onNavigate: (Any?) -> Unit,
    val onError: (Any?) -> Unit,
    val context: Context,
    val onShowMessage: (Any?) -> Unit,
    val sendOptions: SendOptions,
    val onComplete: (Any?) -> Unit,
    val taskTitle: String,
    val environmentKey: String,
) {
    suspend fun invoke() {
        val activeSession = active
        val pendingState = resumeHolder.state
        // Any one of these four conditions drops the pending send outright; for example, a run
        // while the lifecycle is only STARTED clears it instead of waiting.
        if (!activeSession || loadingState.value || paused || !lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)) {
            resumeHolder.clear()
        } else {
            val currentSession = resumeHolder.session
            // A session in the holder that differs from the one this run was built with is stale,
            // so it is cleared before the pending state is read.
            if (currentSession != null && currentSession != previousResume) {
                resumeHolder.clear()
            }
            val currentState = pendingState.value
            // Nothing happens when the holder's state has no pending value.
            val currentPendingSend = currentState?.value
            if (currentPendingSend != null) {
                // The model counts as ready for a new session, or when the composer settings
                // report it ready or present.
                val shouldResume = isNewSession ||
                    viewModel.composerSettings.modelReady.value ||
                    viewModel.composerSettings.hasModel()
                val resumeState = pendingState.value
                val consumedState = if (resumeState == null) {
                    null
                } else {
                    // A pending send made for a different target than selectedModel is dropped.
                    if (resumeState.value != selectedModel) {
                        resumeHolder.clear()
                        null
                    } else {
                        // Without forceRefresh, a model that is not ready drops the send instead
                        // of waiting for it.
                        if (!forceRefresh && !shouldResume) {
                            resumeHolder.clear()
                            null
                        } else {
                            val environment = resumeState.environment
                            val currentSession = resumeHolder.session
                            // An environment that is not ready yet, or a missing session, yields
                            // null without clearing, so the entry survives for the next run.
                            if (ErrorMapper.isEnvironmentNotReady(environment) || currentSession == null) {
                                null
                            } else {
                                // Cleared before the resume value is built and submitted, so the
                                // holder no longer holds the consumed entry.
                                resumeHolder.clear()
                                NewTaskPendingResume(
                                    value = currentSession,
                                    environment = environment,
                                )
                            }
                        }
                    }
                }
                // Logged only when a send is actually consumed; the waiting and dropping paths log
                // nothing.
                if (consumedState != null) {
                    AppLogger.log(
                        level = LogLevel.INFO,
                        tag = "Alnevio.Send",
                        message = "new-task pending-resume action=consume reason=environment_and_model_ready",
                        null,
                    )
                    // The session object taken from the holder must be a PendingNewTaskSend, since
                    // any other type makes this cast throw.
                    val pendingSend = consumedState.value as PendingNewTaskSend
                    val cachedText = pendingSend.text
                    val cachedImageDrafts = pendingSend.imageDrafts
                    val cachedFileDrafts = pendingSend.fileDrafts
                    // Text and drafts come from the cached send, while currentPendingSend, read
                    // earlier from the holder's state, is passed last.
                    submitNewTask(
                        resumeHolder,
                        isNewSession,
                        viewModel,
                        selectedModel,
                        resumeSource,
                        config,
                        startFresh,
                        taskId,
                        environmentName,
                        modelSource,
                        settings,
                        modelName,
                        sessionId,
                        rawKey,
                        providerName,
                        scope,
                        resultRef,
                        callerTag,
                        envConfig,
                        draftState,
                        sendingState,
                        focusManager,
                        keyboardController,
                        attachmentsState,
                        uploadState,
                        errorState,
                        modeState,
                        branchState,
                        repoName,
                        branchName,
                        selectionState,
                        modelOptions,
                        onSend,
                        onTaskCreated,
                        promptState,
                        draftsState,
                        onNavigate,
                        onError,
                        context,
                        onShowMessage,
                        sendOptions,
                        onComplete,
                        taskTitle,
                        environmentKey,
                        cachedText,
                        cachedImageDrafts,
                        cachedFileDrafts,
                        currentPendingSend,
                    )
                }
            }
        }
    }
}
