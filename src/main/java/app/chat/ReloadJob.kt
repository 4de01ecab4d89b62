/*
 * Submits the composer message with its prepared images and files to the view model. It passes
 * four callback objects for the failure, result, empty and no-change outcomes. It then clears the
 * text, attachments and recalled message only when the send was accepted and no failure was
 * flagged.
 */
package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

/** Sends the editor prompt and clears the input once it was accepted. */
private fun reloadJob(
    viewModel: ConversationViewModel,
    callbacks: ConversationComposerHostState,
    currentInputState: PreparedAttachmentSnapshot,
    recalledMessage: (Any?) -> Unit,
    message: String,
    textState: (Any?) -> Unit,
    attachmentsState: (Any?) -> Unit,
    updateServerMentions: ArrayList<Any?>,
    lifecycleScope: CoroutineScope,
    searchResultsJob: ArrayList<Any?>,
    coroutineScope: MutableState<Any?>,
    fileUtils: AttachmentStorage,
    filesDir: String,
    context: Context,
    prevExcelData: MutableState<Any?>,
    excelSheets: MutableState<Any?>
) {
    // Any voice input in progress is cancelled before sending.
    callbacks.onCancelVoiceInput()
    // The flag is passed only to ShareTask and is checked after sendEditorPrompt returns.
    val failed = Ref.BooleanRef()
    val images = currentInputState.images
    val files = currentInputState.files
    val onFailure = StaleItemRemover(updateServerMentions, lifecycleScope, searchResultsJob, coroutineScope, fileUtils, filesDir, context, currentInputState)
    val onResult = ShareTask(failed, textState, message, attachmentsState, updateServerMentions, recalledMessage, searchResultsJob, prevExcelData, coroutineScope, excelSheets)
    val onEmpty = ResetIfEmptyAction(textState, message, attachmentsState, updateServerMentions, recalledMessage, searchResultsJob, prevExcelData, coroutineScope, excelSheets)
    val onNoChanges = RemoveFilteredAction(updateServerMentions, coroutineScope)
    val sent = viewModel.sendEditorPrompt(message, images, files, onFailure, onResult, onEmpty, onNoChanges)
    // Clearing is skipped if sending returned false or the flag was set, so the input stays in
    // place.
    if (sent && !failed.element) {
        textState("")
        attachmentsState(emptyList<Any?>())
        recalledMessage(emptyList<Any?>())
    }
}
