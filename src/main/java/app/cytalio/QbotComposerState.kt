/*
 * Holds the immutable state of a chat composer: draft text, attachments, queued outgoing messages,
 * status flags and request counters, plus one derived check that decides whether sending is
 * allowed.
 */
package app.cytalio

import app.chat.ui.EditorAttachment
import app.chat.ui.LoadState
import com.alnevio.mobile.features.qbot.QbotOutgoing
import com.alnevio.mobile.features.qbot.QbotQuote
import java.util.UUID

data class QbotComposerState(
    val owner: String = UUID.randomUUID().toString(),
    val text: String = "",
    val textRevision: Long = 0L,
    val attachments: List<EditorAttachment> = emptyList(),
    val outgoing: List<QbotOutgoing> = emptyList(),
    val sending: Boolean = false,
    val sendRequest: Long = 0L,
    val enabled: Boolean = false,
    val botPaused: Boolean = false,
    val filesEnabled: Boolean = false,
    val externalFlow: Boolean = false,
    val sendError: Int? = null,
    val quote: QbotQuote? = null,
    val focusRequest: Long = 0L,
) {
    /**
     * True only when enabled, not paused, not already sending, outside an external flow, with
     * non-blank text or an attachment, every attachment Ready, and fewer than 20 queued outgoing
     * messages; with 20 queued it is false.
     */
    val isReadyToSend: Boolean
        get() = enabled &&
            !botPaused &&
            !sending &&
            !externalFlow &&
            (text.isNotBlank() || attachments.isNotEmpty()) &&
            attachments.all { it.status == LoadState.Ready } &&
            outgoing.size < 20
}
