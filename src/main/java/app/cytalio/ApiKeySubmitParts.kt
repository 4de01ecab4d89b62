package app.cytalio

import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotConnectorCard

/*
 * What the connector sheet's API key submit (ApiKeySubmitCoroutine) calls on the connector
 * view model and the bot's account, over the view model's own card and failure handling. Written from the submit's
 * names and comments.
 */

/** The account's connector client, which fetches a connector's card. */
internal val QbotRepository.apiKeyRegistrar: QbotConnectorClient get() = connector

internal suspend fun QbotConnectorClient.fetch(cardId: String): QbotConnectorCard = fetchCard(cardId)

/** Runs [block] while [account], [generation] and the entry [itemId] are still current (else a cancellation). */
internal suspend fun QbotConnectorViewModel.updateCard(account: Account, generation: Int, itemId: String, block: () -> Unit) =
    checkAccountActive(account, generation, itemId, block)

/** The card fetch before a save failed: shown as a failed card refresh. */
internal fun QbotConnectorViewModel.showLoadError(itemId: String, error: Exception) =
    QbotConnectorViewModel.reportError(this, itemId, error, 2131887401)

/** The save of a key failed: its outcome is unknown until the card is read again. */
internal fun QbotConnectorViewModel.showSaveError(itemId: String, error: Exception) =
    QbotConnectorViewModel.reportError(this, itemId, error, 2131887427)

/** The fetched [card] is applied; true when it is already connected ("ready"), so the sheet closes. */
internal fun QbotConnectorViewModel.isAlreadyConnected(itemId: String, card: QbotConnectorCard): Boolean =
    applyCard(itemId, card) && card.result.status == "ready"

/** Whether the card still takes the API key [form] the user filled in. */
internal fun QbotConnectorViewModel.acceptsApiKey(card: QbotConnectorCard, form: QbotApiKeyForm): Boolean =
    card.matchesForm(form)

/** Closes the connector's details while [account] and [generation] are current. */
internal suspend fun QbotConnectorViewModel.close(account: Account, generation: Int, itemId: String) =
    updateCard(account, generation, itemId) { if (selectedId.value == itemId) clearSelection() }

/** The card no longer takes the form: the entry goes back to idle with the card-changed message. */
internal fun QbotConnectorViewModel.markUnavailable(itemId: String) = markIdle(itemId)

/** The key was saved: the entry waits for the connection, its form closed and its card to be read again. */
internal fun QbotConnectorViewModel.markSaved(itemId: String) {
    val entry = entries.value[itemId] ?: return
    updateEntry(entry.copy(phase = ConnectorStatus.Waiting, formType = null, keyInput = "", errorRes = null, refreshReady = true))
}

internal fun QbotConnectorViewModel.clock(): Long = dispatcher()
