package app.session2

import app.automation.AutomationSessionRepository
import app.automation.AutomationSource2
import app.automation.SessionDirectoryPage
import app.chat.SessionController
import app.model.CommandResult

/** Routes a four-argument call to one of several bound receiver methods, chosen by the dispatch case. */
internal class DispatchAdapter(
    private val _dispatchCase: Int,
    private val receiver: Any,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(
        a: Any?,
        b: Any?,
        c: Any?,
        d: Any?,
    ): Any? =
        when (_dispatchCase) {
            // The chat turn's receipt reconcile, as the conversation view model builds it.
            4 -> (receiver as SessionController).reconcileSendReceipt(a as String, b as String, c as CommandResult)
            // No called file builds the other cases; they stand out of the build with their receivers.
            else -> throw IllegalStateException("DispatchAdapter case $_dispatchCase")
        }

    /** Reconciles a sent message's [receipt] with its optimistic copy in [sessionId]'s thread. */
    suspend fun reconcile(sessionId: String, sourceUuid: String, receipt: CommandResult): Any? =
        invoke(sessionId, sourceUuid, receipt, null)

    /** One page of [source]'s automation session directory, from the repository bound as the receiver. */
    suspend fun loadDirectoryPage(source: AutomationSource2, cursor: String?, watermark: String?): SessionDirectoryPage =
        (receiver as AutomationSessionRepository).listSessions(source, cursor, watermark)
}
