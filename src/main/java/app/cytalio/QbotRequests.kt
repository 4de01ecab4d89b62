package app.cytalio

import app.feedback.ApiClient
import app.feedback.HttpJsonPost
import app.feedback.RemoteEndpoint
import app.feedback.HttpResponse
import app.feedback.InvalidResponseException
import app.routes.qbotPath

// The names the settings and profile repositories build their requests under.

/** This bot's own qbot resource path, [suffix] included. */
fun String.ownInfo(suffix: String): String = qbotPath(this, suffix)

/** This bot's own qbot resource path, [suffix] included. */
fun String.qbotResourcePath(suffix: String): String = qbotPath(this, suffix)

/** Reads the response body as this type with the client's Moshi; an empty or null body is an invalid response. */
fun <T> Class<T>.fetchData(api: ApiClient, response: HttpResponse): T =
    api.moshi.adapter(this).fromJson(response.body ?: "") ?: throw InvalidResponseException.INVALID_RESPONSE

/**
 * One scoped request of the qbot settings and profile repositories, sent through the client's
 * [ApiClient.sendScopedRequest]: [token] is the server the request goes to, [shouldCancel] is asked
 * before the request and again before its response is handed back (true drops it as cancelled),
 * [timeoutMillis] caps the response body in bytes, [operationMarks] are path segments the client
 * encodes and appends.
 */
suspend fun ApiClient.executeScopedDefaults(
    path: String,
    method: String,
    token: String,
    shouldCancel: suspend () -> Boolean,
    headers: Map<String, String> = emptyMap(),
    timeoutMillis: Long,
    endpoint: RemoteEndpoint,
    body: HttpJsonPost? = null,
    operationMarks: List<String> = emptyList(),
    queryParams: Map<String, String> = emptyMap(),
): HttpResponse = sendScopedRequest(
    path = path,
    method = method,
    baseUrl = token,
    check = { !shouldCancel() },
    headers = headers,
    queryParams = queryParams,
    maxBodyBytes = timeoutMillis,
    endpoint = endpoint,
    jsonBody = body,
    pathSegments = operationMarks,
)
