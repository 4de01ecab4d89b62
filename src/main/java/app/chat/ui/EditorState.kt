package app.chat.ui

import android.net.Uri
import androidx.compose.ui.graphics.Color

/**
 * What the qbot composer shows (app.core2.TaggedWrapper.Content, chatinput's callbacks and the
 * panel's): the draft's text and its attachments, the field's look and the flags that allow
 * sending, attaching and voice input. [key] names the conversation the draft belongs to;
 * [requestId] and [revision] change with each new request and each edit of the draft.
 */
data class EditorState(
    @JvmField val key: Any? = null,
    @JvmField val text: String = "",
    @JvmField val placeholder: String? = null,
    @JvmField val singleLine: Boolean = false,
    @JvmField val attachments: List<EditorAttachment> = emptyList(),
    /** An attachment being picked or taken that is not in [attachments] yet. */
    @JvmField val pendingAttachment: Any? = null,
    @JvmField val canSend: Boolean? = null,
    /** While set, a send just ran and the next one waits (shown by the send button). */
    @JvmField val sendCooldown: Any? = null,
    /** A send runs: the field is read-only and the bar offers stop. */
    @JvmField val busy: Boolean = false,
    @JvmField val locked: Boolean = false,
    @JvmField val focused: Boolean = false,
    @JvmField val active: Boolean = true,
    @JvmField val enabled: Boolean = true,
    @JvmField val visible: Boolean = true,
    @JvmField val attachmentsEnabled: Boolean = false,
    @JvmField val voiceDisabled: Boolean = false,
    @JvmField val voiceInputBlocked: Boolean = false,
    @JvmField val requestId: Any? = null,
    @JvmField val revision: Long = 0L,
    /** The measured height of the composer, in pixels. */
    @JvmField val size: Long = 0L,
    /** ARGB colours of the bar. */
    @JvmField val backgroundColor: Long = 0xFFFFFFFF,
    @JvmField val contentColor: Long = 0xFF000000,
    val accentColor: Color = Color(0xFF1E88E5),
)

/**
 * What the qbot composer can do with its draft: change the text, attach a picked or taken file,
 * remove or retry an attachment (by its id), open or close the expanded field, send and stop.
 */
class EditorActions(
    @JvmField val onTextChange: (String) -> Unit,
    @JvmField val onAttach: (Uri) -> Unit,
    @JvmField val remove: (String) -> Unit,
    @JvmField val retryAttachment: (String) -> Unit,
    @JvmField val onExpandedChange: (Boolean) -> Unit,
    @JvmField val onSend: () -> Unit,
    @JvmField val onStop: () -> Unit,
) {
    /** Sends the draft (the send button's action). */
    fun send() = onSend()
}

/** Shows a short message in place of the platform toast (network.protocol.Navigation.showToast). */
fun interface ToastHandler {
    operator fun invoke(message: String)
}
