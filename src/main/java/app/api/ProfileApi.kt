package app.api

import app.feedback.ApiClient

/** The qbot settings' API (graph key 92 in the connector's slot): the built API client. */
typealias ProfileApi = ApiClient

/** The server the client talks to now. */
fun ApiClient.baseUrl(): String = baseUrlProvider()
