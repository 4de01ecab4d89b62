package app.data

import app.feedback.ApiClient

/**
 * The share calls' client that the graph (FactoryProvider key 217) builds over the API client.
 * No file reads a member of it yet.
 */
class ShareApi(private val apiClient: ApiClient)
