package app.chat

import androidx.compose.runtime.MutableState

// The conversation send's callbacks (runConversationSend; part chat, chatK), written from its calls.

/** The attachment store the send's stale-draft cleanup reloads through. */
typealias ProgressReporter = app.cache2.AttachmentStorage

/**
 * The send's empty-result callback: when the text and both draft lists are empty, the input is cleared for
 * [sessionId] and both attachment lists are handed on; the same reset as ShareTask's kinds 0 and 1, without their
 * changed flag. [kind] is not read.
 */
internal class ResetIfEmptyAction(
    private val onClear: (String) -> Unit,
    private val sessionId: String,
    private val onImages: (List<ConversationImageDraft>) -> Unit,
    private val images: ArrayList<*>,
    private val onFiles: (List<FileAttachment>) -> Unit,
    private val files: ArrayList<*>,
    private val textState: MutableState<Any?>,
    private val imageState: MutableState<Any?>,
    private val fileState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val text = textState.value as? String ?: ""
        if (text.isEmpty() && (imageState.value as? List<*>).isNullOrEmpty() && (fileState.value as? List<*>).isNullOrEmpty()) {
            onClear(sessionId)
            onImages(images as List<ConversationImageDraft>)
            onFiles(files as List<FileAttachment>)
        }
    }
}

/**
 * ShareTask's clearing kinds with the send's typed callbacks (the clear takes the session id, the two list callbacks
 * their lists), handed to its untyped constructor as they are.
 */
@Suppress("UNCHECKED_CAST")
internal fun ShareTask(
    changed: kotlin.jvm.internal.Ref.BooleanRef,
    onClear: (String) -> Unit,
    sessionId: String,
    onImages: (List<ConversationImageDraft>) -> Unit,
    images: ArrayList<*>,
    onFiles: (List<FileAttachment>) -> Unit,
    files: ArrayList<*>,
    textState: MutableState<*>,
    imageState: MutableState<*>,
    fileState: MutableState<*>,
    kind: Int,
): ShareTask {
    val clear = onClear as (Any?) -> Unit
    val images2 = onImages as (Any?) -> Unit
    val files2 = onFiles as (Any?) -> Unit
    return ShareTask(changed, clear, sessionId, images2, images, files2, files, textState, imageState, fileState, kind)
}
