package app.cytalio

import app.feedback.UnexpectedStatusException
import app.routes.isPathSegment
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotConnectorAction
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorServer
import com.alnevio.mobile.features.qbot.QbotItem

/*
 * What the connector view model reads off a connector item and its card.
 */

/** The card id a connector item carries (its source's card_id), when it can stand in a request path. */
val QbotItem.cardId: String?
    get() = source["card_id"]?.takeIf(::isPathSegment)

/**
 * The action a connector item asks for: the one action of its summary aimed at its own card, with
 * a usable action id (a path segment of at most 80 characters) and a version above zero. Deleted
 * items ask for none.
 */
fun QbotItem.buildConnectorAction(): QbotConnectorAction? {
    if (deleted) return null
    val expectedCardId = cardId ?: return null
    val params = summary.actions.singleOrNull { it.params.cardId != null }?.params ?: return null
    val actionId = params.cardActionId ?: return null
    val version = params.version ?: return null
    if (params.cardId != expectedCardId || !isPathSegment(actionId) || actionId.length > 80 || version <= 0L) return null
    return QbotConnectorAction(id = actionId, version = version)
}

/** The HTTP status a failed connector call ended with, if it got one. */
fun httpStatusOf(error: Throwable): Int? =
    when (error) {
        is QbotInputException -> error.status
        is UnexpectedStatusException -> error.code
        else -> null
    }

/** How the app can authorize a connector card, under the name the connector view model reads. */
typealias ConnectorSupport = AuthMode

/**
 * How the app can authorize the card: by the auth type of the server its result is bound to (or
 * the request names). A binding to another connector, server or connection than the request's, or
 * no such server, makes the card Invalid; an auth type the app has no flow for is Unsupported.
 */
fun QbotConnectorCard.supportLevel(): AuthMode {
    val definition = result.cards.singleOrNull { it.id == request.connectorId }
    val binding = result.connection
    val conflicting = binding != null && (
        binding.connectorId != request.connectorId ||
            request.serverId.isNotEmpty() && request.serverId != binding.serverId ||
            request.connectionId.isNotEmpty() && request.connectionId != binding.connectionId
        )
    val server: QbotConnectorServer? =
        if (definition == null || conflicting) {
            null
        } else {
            val serverId = binding?.serverId ?: request.serverId
            if (isPathSegment(serverId)) definition.servers.singleOrNull { it.id == serverId } else null
        }
    return when (server?.authType) {
        null, "" -> AuthMode.Invalid
        "apikey", "api_key" -> AuthMode.ApiKey
        "oauth" -> AuthMode.OAuth
        else -> AuthMode.Unsupported
    }
}

/** Whether an action can be sent: the `app.camera.tasks.isValidAction`, QbotSupport.isValidConnectorAction. */
fun QbotConnectorAction.isValidAction(): Boolean = app.camera.tasks.QbotSupport.isValidConnectorAction(this)

/** Whether the receipt authorizes the form's connection by API key: the `app.camera.tasks.matchesApiKeyReceipt`, QbotSupport.isAuthorizedReceipt. */
fun QbotApiKeyReceipt.matchesApiKeyReceipt(form: QbotApiKeyForm): Boolean = app.camera.tasks.QbotSupport.isAuthorizedReceipt(this, form)
