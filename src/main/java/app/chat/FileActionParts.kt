package app.chat

import androidx.compose.runtime.MutableState

// The composer's attachment taps in the shape FileActionHandler makes them.

/** A draft's path as the composer's attachment taps name it: its own copy's path, else its uri. */
internal val ConversationImageDraft.path: String get() = appOwnedFilePath ?: uri.toString()

/**
 * A tap on composer control [control] at [index] or on the attachment at [path] (FileActionHandler): a running
 * recording of [owner] is cancelled; a removal hands [onChange] the draft's list without that attachment; a focus or
 * preview is kept in [launcher] as the control and the position it applies to. A [readOnly] composer changes
 * nothing.
 */
internal fun ChatHelpers.dispatchFocusAction(
    owner: VoiceRecordingController,
    draft: ComposerDraft,
    onChange: (List<*>) -> Unit,
    @Suppress("UNUSED_PARAMETER") viewModel: ChatViewModel,
    readOnly: Boolean,
    launcher: MutableState<Pair<InputControl, Int>?>,
    control: InputControl,
    index: Int = -1,
    path: String? = null,
) {
    if (owner.status == VoiceInputState.Recording) owner.cancel()
    if (readOnly) return
    when (control) {
        InputControl.IMAGE_REMOVE -> onChange(draft.imageDrafts.filterNot { (it as? ConversationImageDraft)?.path == path })
        InputControl.FILE_REMOVE -> onChange(draft.fileDrafts.filterNot { (it as? ConversationFileDraft)?.path == path })
        InputControl.IMAGE_PREVIEW ->
            launcher.value = control to draft.imageDrafts.indexOfFirst { (it as? ConversationImageDraft)?.path == path }
        else -> launcher.value = control to index
    }
}
