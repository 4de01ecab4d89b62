package app.flow

import app.voice.text.QWebFetchResponse

/** Fetches one URL for a page's fetch request (FetchRegistry's fetcher); a failure throws. */
fun interface MultiSuspendLambda {
    suspend fun fetch(url: String, method: String?): QWebFetchResponse
}
