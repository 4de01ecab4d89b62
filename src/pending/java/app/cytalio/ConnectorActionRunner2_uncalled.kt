/*
 * Refreshes one connector entry per key and tracks a per-key retry backoff. runAction marks the
 * entry, fetches its card, checks the account, and retries the connector when the card has drifted
 * from the stored record. Success resets the key's cooldown count and failure raises it. On every
 * exit, scheduleRefresh turns that count into the next due time.
 */
package app.cytalio

import app.camera.tasks.QbotSupport
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow

internal class QbotConnectorRetryPolicy(
    private val nowMillis: () -> Long,
    private val entries: StateFlow<Map<String, QbotConnectorEntry>>,
    private val cooldowns: MutableMap<String, Int>,
    private val refreshTimes: MutableMap<String, Long>,
    private val currentGeneration: () -> Int,
    private val updateEntry: (QbotConnectorEntry) -> Unit,
    private val checkAccountActive: suspend (QbotInteractionAccount, Int, String, () -> Unit) -> Unit,
    private val retryConnector: suspend (QbotInteractionAccount, Int, String) -> Unit,
) {

    /**
     * Fetches the connector card for [actionKey] and retries the connector when the card no longer
     * matches the stored action. The next refresh is always scheduled for the current generation.
     */
    suspend fun runAction(account: QbotInteractionAccount, generation: Int, actionKey: String) {
        val item = entries.value[actionKey] ?: return
        // An entry being edited keeps its Editing phase, and any other phase shows Loading during
        // the fetch.
        updateEntry(
            item.copy(
                phase = if (item.phase == QbotTaskState.Editing) item.phase else QbotTaskState.Loading,
            ),
        )
        try {
            // A missing card id throws here and is handled by the generic catch below, like any
            // fetch failure.
            val cardId = requireNotNull(QbotSupport.extractCardId(item.record))
            val freshCard = (account as QbotInteractionSession).connectorRepository.fetchCard(cardId)
            var confirmed = false
            // The fetched card is used only if this callback is invoked; otherwise the method
            // returns early, but the finally block still schedules a refresh.
            checkAccountActive(account, generation, actionKey) {
                confirmed = true
            }
            if (!confirmed) return
            val card = freshCard
            val action = QbotSupport.buildConnectorAction(item.record)
            // The stored action is kept only while the fetched card still matches it.
            val currentActionVersion = action?.version ?: 0L
            // With a stored action version of 5, a card version of 5 passes and 6 forces a retry;
            // a record with no action counts as version 0.
            val versionCompatible = card.version <= currentActionVersion
            val currentStatus = card.status()
            val sameStatus = currentStatus == item.record.summary.status
            val currentFlag = card.pendingAction != null
            val sameFlag = currentFlag == (item.record.summary.flag == true)
            if (!(versionCompatible && sameStatus && sameFlag)) {
                retryConnector(account, generation, actionKey)
            }
            cooldowns[actionKey] = 0
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that it is not counted as a failure.
            throw error
        } catch (error: Exception) {
            checkAccountActive(account, generation, actionKey) {
                entries.value[actionKey]?.let {
                    updateEntry(it.copy(phase = QbotTaskState.Failed, errorMessage = error.message))
                }
            }
            // Each failure raises the count that retryDelayMillis receives below.
            cooldowns[actionKey] = (cooldowns[actionKey] ?: 0) + 1
        } finally {
            scheduleRefresh(generation, actionKey)
        }
    }

    private fun scheduleRefresh(generation: Int, actionKey: String) {
        // Nothing is recorded once a newer generation has started or the entry has been removed.
        if (generation != currentGeneration() || actionKey !in entries.value) return
        val now = nowMillis()
        val due = QbotSupport.retryDelayMillis(cooldowns[actionKey] ?: 0)
        refreshTimes[actionKey] = now + due
    }
}
