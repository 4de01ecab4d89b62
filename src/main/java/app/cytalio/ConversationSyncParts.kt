package app.cytalio

import kotlinx.coroutines.flow.MutableStateFlow

// What the ConversationSyncJob hands its job (app.sync.SyncConversationJob),
// written (no file holds it); guesses from the names.

/** A bot conversation's signed-in session, as its audit entries name it: the account's id. */
class QbotConversationSession(val accountId: String)

/** Where a conversation's attachments open: the last one opened, for the screen to show. */
class QbotArtifactActions {
    val opened = MutableStateFlow<QbotAttachmentOpen?>(null)

    /** Opens [attachment]. */
    fun open(attachment: QbotAttachmentOpen) {
        opened.value = attachment
    }
}
