package app.chat.ui

import android.webkit.WebView
import app.timing.UmidStateTracker

/**
 * A popup window a page asked to open: the document generation of the page that asked, the popup's
 * own WebView, and the timer whose deadline and flag decide whether its first URL is delivered.
 */
class AuthCallback(
    @JvmField val documentGeneration: Long,
    @JvmField val webView: WebView,
    @JvmField val timer: UmidStateTracker,
)
 {
    // ---- The suspend member StreamContinuation re-enters ----

    /**
     * Reads all of [reader]'s text off the main thread into one string (StreamContinuation is its frame, which keeps
     * the buffer). Guess: the popup's page content is read this way; no caller names the stream.
     */
    suspend fun readAll(reader: java.io.Reader?): String = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val buffer = StringBuilder()
        reader?.use { buffer.append(it.readText()) }
        buffer.toString()
    }
}

/**
 * The other `AuthCallback`: a config sync's quick-start selection of
 * [key]'s session under [cacheKey], tied to the config snapshot's [generation] (SubmitTaskContinuation's `submitTask`).
 */
fun AuthCallback(key: app.auth3.CacheGenerationKey, cacheKey: String, generation: Long): app.chat.QuickStartSelection =
    app.chat.QuickStartSelection(key, cacheKey, generation)
