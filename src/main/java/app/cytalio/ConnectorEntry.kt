package app.cytalio

import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotConnectorBinding
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorResult
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * One connector item of a bot's conversation as its sheet tracks it: the item, its fetched card,
 * the sheet's phase, the API key form open for it and what was typed, the error shown, and whether
 * it waits for authorization, lost access or needs its card fetched again.
 */
data class ConnectorEntry(
    val item: QbotItem,
    val card: QbotConnectorCard? = null,
    val phase: ConnectorStatus = ConnectorStatus.Idle,
    val formType: QbotApiKeyForm? = null,
    val keyInput: String = "",
    val errorRes: Int? = null,
    val awaitingAuthorization: Boolean = false,
    val authFailed: Boolean = false,
    val refreshReady: Boolean = false,
)

/** Whether the API key form is for this card's server and connection. */
fun QbotConnectorCard.matchesForm(form: QbotApiKeyForm): Boolean =
    request.serverId == form.serverId && request.connectionId == form.connectionId

/** The connection the card's result is bound to, under the name the connector sheet reads it by. */
val QbotConnectorResult.binding: QbotConnectorBinding? get() = connection

/** Whether the entry's card is to be fetched again ([ConnectorEntry.refreshReady]), as the connector polling reads it. */
val ConnectorEntry.ready: Boolean get() = refreshReady
