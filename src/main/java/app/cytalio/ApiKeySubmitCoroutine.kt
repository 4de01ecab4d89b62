/*
 * Submits an API key for one connector: it loads the connector's card, then closes, marks the
 * connector unavailable or sends the key and checks the receipt. Each state change goes through
 * host.updateCard with the caller's generation. The finally block schedules the next refresh.
 */
package app.cytalio

import app.connectors.ConnectorSupport
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import java.util.concurrent.CancellationException

internal class ApiKeySubmitCoroutine(
    private val config: ConnectorEntry,
    private val host: QbotConnectorViewModel,
    private val connectorId: String,
    private val form: QbotApiKeyForm,
) {
    /**
     * Cancellation is rethrown at both catch sites, so it propagates instead of being shown as a
     * load or save error.
     */
    suspend operator fun invoke(client: Account, generation: Int) {
        val card: QbotConnectorCard
        try {
            // A missing card id makes requireNotNull throw, and the generic catch turns that into
            // a load error.
            val itemId = requireNotNull(ConnectorSupport.extractCardId(config.item))
            card = client.apiKeyRegistrar.fetch(itemId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            host.updateCard(client, generation, connectorId) { host.showLoadError(connectorId, error) }
            return
        }
        var shouldClose = false
        var hasKeyForm = false
        // Both flags start false, so if this block does not run, the flow falls through to
        // markUnavailable.
        host.updateCard(client, generation, connectorId) {
            shouldClose = host.isAlreadyConnected(connectorId, card)
            hasKeyForm = host.acceptsApiKey(card, form)
        }
        if (shouldClose) {
            host.close(client, generation, connectorId)
            return
        }
        if (!hasKeyForm) {
            host.updateCard(client, generation, connectorId) { host.markUnavailable(connectorId) }
            return
        }
        // The key is read before the entry is cleared. A missing entry ends the call without
        // entering Saving.
        val rawKey = host.entries.value[connectorId]?.keyInput ?: return
        host.entries.value[connectorId]?.let {
            host.updateEntry(it.copy(phase = ConnectorStatus.Saving, keyInput = ""))
        }
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_connector event=key_submit", null)
        try {
            val receipt = client.submitApiKey(form, rawKey)
            // A receipt that does not match the form throws here and is reported through
            // showSaveError.
            require(ConnectorSupport.matchesApiKeyReceipt(receipt, form))
            host.updateCard(client, generation, connectorId) { host.markSaved(connectorId) }
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_connector event=key_saved", null)
            host.queuedIds.add(connectorId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            host.updateCard(client, generation, connectorId) { host.showSaveError(connectorId, error) }
        } finally {
            // Push the next refresh of this connector 15 seconds out.
            if (generation == host.generation && host.entries.value.containsKey(connectorId)) {
                // This runs after success or failure alike. With the clock at 100_000, the next
                // refresh is due at 115_000.
                host.refreshTimes[connectorId] = host.clock() + 15_000L
            }
        }
    }
}
