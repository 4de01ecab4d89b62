package app.cytalio

import app.feedback.ApiClient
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
