package app.chat

import androidx.compose.runtime.MutableState

// The conversation send's callbacks (runConversationSend), written from its calls.

/** The attachment store the send's stale-draft cleanup reloads through. */
typealias ProgressReporter = app.cache2.AttachmentStorage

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
