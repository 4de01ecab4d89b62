/*
 * Runs one conversation sync by giving the bot's session, audit log, id and artifact and
 * attachment handlers to the view model's account check. The view model must also be a
 * QbotRepository2.
 */
package app.cytalio

import app.audit.AuditLog
import app.sync.SyncConversationJob

private class ConversationSyncJob(
    private val vm: QbotConversationViewModel,
    private val session: QbotConversationSession,
    private val audit: AuditLog,
    private val botId: String,
    private val artifacts: QbotArtifactActions,
    private val floatingActions: QbotAttachmentOpen
) {
    suspend fun run() {
        (vm as QbotRepository2).checkAccount(
            SyncConversationJob(
                session,
                vm,
                audit,
                botId,
                artifacts,
                floatingActions
            )
        )
    }
}
