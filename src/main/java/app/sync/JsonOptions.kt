package app.sync

import app.feedback.ApiClient
import com.squareup.moshi.Moshi

/**
 * The feedback scope's request options (graph key 225): the API client the feedback requests go
 * through and the Moshi instance their JSON bodies are read and written with.
 */
class JsonOptions(val apiClient: ApiClient, val moshi: Moshi)
