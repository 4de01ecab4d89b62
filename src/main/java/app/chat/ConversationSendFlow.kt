/*
 * Sends a session's prepared images and files through sendEditorPrompt, which receives four
 * callback objects built from the same shared lists and states. The send's result and the share
 * task's flag together decide whether the input is reset.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.runConversationSend(
    sessionData: PreparedAttachmentSnapshot,
    viewModel: ConversationViewModel,
    sessionId: String,
    onClear: (String) -> Unit,
    onSent: (List<ConversationImageDraft>) -> Unit,
    onFinished: (List<FileAttachment>) -> Unit,
    artifacts: ArrayList<Any?>,
    messages: ArrayList<Any?>,
    pendingState: MutableState<Any?>,
    context: Context,
    scope: CoroutineScope,
    retryState: MutableState<Any?>,
    progressReporter: ProgressReporter,
    requestId: String,
    scopeState: MutableState<Any?>) {
    // Set by the share task when sending must not clear the input.
    val hasFailures = kotlin.jvm.internal.Ref.BooleanRef()
    // The snapshot's images and files are passed on unchanged as the prompt's attachment
    // arguments.
    val modelConfigId = sessionData.images
    val customInstructions = sessionData.files
    // The casts are unchecked, so artifacts, messages and pendingState stay the same objects and
    // are only viewed as file-draft or image-draft collections.
    val staleItemRemover = StaleItemRemover(
        artifacts as ArrayList<ConversationFileDraft>,
        scope,
        messages as ArrayList<ConversationFileDraft>,
        pendingState as MutableState<List<ConversationFileDraft>>,
        progressReporter,
        requestId,
        context,
        sessionData,
        1
    )
    val shareTask = ShareTask(
        hasFailures,
        onClear,
        sessionId,
        onSent,
        artifacts,
        onFinished,
        messages,
        retryState,
        pendingState,
        scopeState,
        1
    )
    val resetIfEmptyAction = ResetIfEmptyAction(
        onClear,
        sessionId,
        onSent,
        artifacts,
        onFinished,
        messages,
        retryState,
        pendingState,
        scopeState,
        1
    )
    val removeFilteredAction = RemoveFilteredAction(
        artifacts as ArrayList<ConversationImageDraft>,
        pendingState as MutableState<List<ConversationImageDraft>>,
        1
    )
    // The input is reset only when sendEditorPrompt returns true and the share task has left
    // hasFailures unset. If either check fails, the text and drafts are kept, for example for a
    // retry.
    if (viewModel.sendEditorPrompt(
        sessionId,
        modelConfigId,
        customInstructions,
        staleItemRemover,
        shareTask,
        resetIfEmptyAction,
        removeFilteredAction
    ) && !hasFailures.element) {
        // The three resets leave an empty text, no image drafts and no file attachments.
        onClear.invoke("")
        onSent.invoke(emptyList())
        onFinished.invoke(emptyList())
    }
}
