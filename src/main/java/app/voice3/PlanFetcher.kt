package app.voice3

/** Sends one request to the remote voice API with the given access token and returns the reply. */
fun interface PlanFetcher {
    suspend fun request(path: String, method: String, body: String?, accessToken: String): VoiceHttpResponse
}
