package app.sync

import app.audit.AuditArtifact
import app.audit.AuditLog
import app.audit.ShareAction
import app.cytalio.QbotArtifactActions
import app.cytalio.QbotAttachmentOpen
import app.cytalio.QbotConversationSession
import app.cytalio.QbotConversationViewModel

/**
 * An attachment of a bot's conversation opened from its floating actions, run while the bot's account is current
 * (ConversationSyncJob hands it to the account's check): the open is audited as a download of the attachment for
 * [botId] under the session's account, then the artifact actions open it. Written, as no file holds it; a
 * guess from its arguments.
 */
class SyncConversationJob(
    private val session: QbotConversationSession,
    private val vm: QbotConversationViewModel,
    private val audit: AuditLog,
    private val botId: String,
    private val artifacts: QbotArtifactActions,
    private val floatingActions: QbotAttachmentOpen,
) : () -> Any? {
    override fun invoke(): Any? {
        val reference = floatingActions.reference ?: return null
        audit.reportFileOperation(ShareAction.Download, session.accountId, botId, AuditArtifact(reference.ref, floatingActions.name, floatingActions.size))
        artifacts.open(floatingActions)
        return Unit
    }
}
