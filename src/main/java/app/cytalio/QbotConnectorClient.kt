/*
 * Fetches QBot connector cards, posts actions on them and submits API keys, each through the
 * ApiClient bound to one bot id and base URL. Each call checks its inputs and sends a scoped
 * request that carries the isCurrent check. Card and action requests also carry a response size
 * cap. parseResponse then rejects any status but 200 and decodes the JSON on the Default
 * dispatcher. The decoded result is checked against the request (same card id, a usable version, a
 * receipt matching the form) before it is returned, and a failed require surfaces as
 * IllegalArgumentException.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotConnectorAction
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorResponse
import app.feedback.ApiClient
import app.feedback.HttpJsonPost
import app.feedback.HttpResponse
import app.feedback.RemoteEndpoint
import app.feedback.UnexpectedStatusException
import app.routes.isPathSegment as isSafePathSegment
import app.cytalio.isValidAction
import app.cytalio.matchesApiKeyReceipt
import app.auth3.EndpointConfig
import app.auth3.Environment2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import app.routes.qbotPath

/** Typed client for QBot connector-card and connector-action endpoints. */
class QbotConnectorClient internal constructor(
  @JvmField internal val api: ApiClient, private val baseUrl: String, private val botId: String,
  private val isCurrent: suspend () -> Boolean,
) {
  suspend fun fetchCard(cardId: String): QbotConnectorCard {
    // cardId is sent as a path segment, so it must pass isSafePathSegment, or the call fails
    // before any request is made.
    require(isSafePathSegment(cardId))
    val response = api.sendScopedRequest(
      path = qbotPath(botId, "/connectors/cards"), method = "GET", baseUrl = baseUrl, check = isCurrent,
      maxBodyBytes = MAX_RESPONSE_BYTES, endpoint = RemoteEndpoint.QBOT_CONNECTOR_CARD,
      pathSegments = listOf(cardId),
    )
    val card = parseResponse(response, QbotConnectorCard::class.java)
    // A card carrying another id, or a version of zero or less, is rejected.
    require(card.id == cardId && card.version > 0L)
    return card
  }

  suspend fun sendAction(cardId: String, action: QbotConnectorAction): QbotConnectorResponse {
    require(isSafePathSegment(cardId) && action.isValidAction())
    // The action is serialized with the same Moshi instance that decodes the responses.
    val body = api.moshi.adapter(QbotConnectorAction::class.java).toJson(action)
    val response = api.sendScopedRequest(
      path = qbotPath(botId, "/connectors/cards"), method = "POST", baseUrl = baseUrl, check = isCurrent,
      maxBodyBytes = MAX_RESPONSE_BYTES, endpoint = RemoteEndpoint.QBOT_CONNECTOR_ACTION,
      jsonBody = HttpJsonPost(body, CONNECTOR_ACTION_TIMEOUT_MS), pathSegments = listOf(cardId, "actions"),
    )
    val parsed = parseResponse(response, QbotConnectorResponse::class.java)
    // The returned card may not be older than the action: an action at version 3 accepts a card at
    // version 3 or 4, but not 2.
    require(parsed.card.id == cardId && parsed.card.version >= action.version)
    return parsed
  }

  @Suppress("UNCHECKED_CAST")
  private suspend fun <T : Any> parseResponse(response: HttpResponse, responseType: Class<T>): T {
    // Every status other than 200, including other 2xx codes, becomes UnexpectedStatusException.
    if (response.code != HttpURLConnection.HTTP_OK) {
      throw UnexpectedStatusException(response.code)
    }
    // JSON decoding runs on Dispatchers.Default rather than the caller's dispatcher.
    return withContext(Dispatchers.Default) {
      api.moshi.adapter(responseType).fromJson(response.body)
    } as T
  }

  suspend fun submitApiKey(
    form: QbotApiKeyForm, token: String, sessionToken: String,
    sessionUserId: String,
  ): QbotApiKeyReceipt {
    EndpointConfig.checkInitialized()
    EndpointConfig.checkInitialized()
    if (Environment2.PRODUCTION != Environment2.TESTING || EndpointConfig.apiUrl().isEmpty() ||
      baseUrl != EndpointConfig.apiUrl()
    ) throw AbortSignal()
    val response = api.fetchMcpConnection(
      serverId = form.serverId, connectionId = form.connectionId, apiKey = token, baseUrl = baseUrl, userId = sessionToken, accessToken = sessionUserId, check = isCurrent,
    )
    val receipt = parseResponse(response, QbotApiKeyReceipt::class.java)
    // A receipt that does not match the submitted form is rejected with IllegalArgumentException.
    require(receipt.matchesApiKeyReceipt(form))
    return receipt
  }

  private companion object {
    /**
     * 35 seconds, the timeout sent along with the action's JSON body.
     */
    const val CONNECTOR_ACTION_TIMEOUT_MS = 35_000L
    /**
     * 256 KiB, the cap on response body bytes for card and action requests.
     */
    const val MAX_RESPONSE_BYTES = 262_144L
  }
}
