/*
 * Runs QbotInitializerCall for one account and connector through the session runner and returns
 * its value. An AccountChanged result becomes a CancellationException.
 */
package app.cytalio

import app.auth3.RequestFailure as AccountChanged
import app.auth3.RequestSuccess
import app.sellerel.AgentUiUtils
import java.util.concurrent.CancellationException

private class QbotInitializer(
    private val service: QbotRepository,
    private val account: Account,
    private val onState: (Any?) -> Unit,
    private val connectorId: String,
) {
    suspend fun run(): Any? {
        // The scope combines account id and connector id, separated by a NUL character.
        val key = AgentUiUtils.buildScopedKey(
            "qbot.initialize.v1",
            account.id + "\u0000" + connectorId,
        )
        return when (
            val result = service.sessions.runForAccount(
                account = account,
                action = QbotInitializerCall(service, connectorId, onState, key),
            )
        ) {
            is RequestSuccess -> result.value
            AccountChanged -> throw CancellationException("QBot account changed")
        }
    }
}
