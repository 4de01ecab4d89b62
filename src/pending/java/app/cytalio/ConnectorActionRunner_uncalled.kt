/*
 * Runs one connector action as a suspendable callback that takes an account and an epoch. It marks
 * the entry as submitting, fetches and applies the entry's card, then refreshes the entry, submits
 * the action, or marks the entry unavailable. All state lives in the shared view model, keyed by
 * actionKey: entries, pendingActions, failedKeys and retryAfter. Changes to entries go through
 * updateIfCurrent with the given epoch.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotConnectorAction
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorResponse
import java.util.concurrent.CancellationException
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class ConnectorActionRunner(
    private val connector: QbotConnectorViewModel,
    private val actionKey: String,
    private val action: QbotConnectorAction,
    private val expectCard: Boolean,
    private val sessionId: String?,
    private val handler: (QbotConnectorResponse) -> Unit,
) : suspend (Account, Int) -> Unit {

    override suspend fun invoke(account: Account, epoch: Int) {
        // With no entry for this key, nothing is changed and no retry time is set.
        val current = connector.entries.value[actionKey] ?: return
        // Clears the error, form and key before any network call, so an old failure is not shown
        // during the attempt.
        connector.updateEntry(current.copy(phase = ConnectorStatus.Submitting, errorCode = null, apiKeyForm = null, key = ""))
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_connector event=action_begin")
        try {
            val cardId = requireNotNull(QbotSupport.extractCardId(current.item))
            val card: QbotConnectorCard = (account as QbotRepository).connectorApi.fetchCard(cardId)
            // This stays false if updateIfCurrent does not run the block, which sends control to
            // the unavailable branch.
            var cardApplied = false
            connector.updateIfCurrent(account, epoch, actionKey) {
                cardApplied = connector.applyCard(actionKey, sessionId, card)
            }
            if (cardApplied && card.status.value == "ready") {
                connector.refreshEntry(account, epoch, actionKey)
            } else {
                val entry = connector.entries.value[actionKey]
                // Submits only if the stored entry's action still equals this action and the
                // card's form matches expectCard. For example, expectCard true with a null form
                // does not submit.
                if (cardApplied && entry?.let { QbotSupport.actionOf(it) } == action && (card.form != null) == expectCard) {
                    val response: QbotConnectorResponse = account.connectorApi.submitAction(card.id, action)
                    connector.updateIfCurrent(account, epoch, actionKey) {
                        connector.applyResponse(actionKey, response, sessionId, handler)
                    }
                    connector.pendingActions.remove(actionKey)
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_connector event=action_received")
                    connector.refreshEntry(account, epoch, actionKey)
                } else {
                    connector.updateIfCurrent(account, epoch, actionKey) {
                        connector.markUnavailable(actionKey)
                    }
                    connector.failedKeys.add(actionKey)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not recorded as a failure.
            throw e
        } catch (e: Exception) {
            connector.updateIfCurrent(account, epoch, actionKey) {
                connector.markFailed(actionKey, e)
            }
            connector.failedKeys.add(actionKey)
        } finally {
            // Next attempt for this entry is allowed 15 seconds from now.
            if (epoch == connector.currentEpoch && connector.entries.value.containsKey(actionKey)) {
                connector.retryAfter[actionKey] = connector.clock() + 15000
            }
        }
    }
}
