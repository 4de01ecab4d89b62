package app.benefits

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The benefits center's retained page: one WebView loading [url], kept between attaches and
 * paused while hidden. [generation] counts its loads, so a delayed check posted for an earlier load
 * does nothing; [ready] is set once the document finished loading; [fail] ends a load that got no
 * usable document, and [unsupported] tells that the WebView could not show it. [onState] hears each load start
 * (true, false), finish (false, false) and failure (false, true).
 */
class BenefitsWebPage(context: Context, val url: String, private val onState: (Boolean, Boolean) -> Unit = { _, _ -> }) {
    @JvmField val webView = WebView(context)
    @JvmField var active = true
    var paused = false
    var ready = false
    @JvmField var generation = 0
    @JvmField var unsupported = false

    /** Why the last load failed ("document_response", "document_compatibility", ...), or null. */
    var failure: String? = null

    // CachedBitmapLoader's reads. A page failed while its last load holds a
    // failure; the fetch bridge is the page's app.voice.text.FetchBridge where one is attached (none on this
    // plain WebView page yet, so the loader's open waits for one).
    val failed: Boolean get() = failure != null
    var fetchBridge: app.voice.text.FetchBridge? = null
    private var responseCheck: Runnable? = null

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, finishedUrl: String?) {
                if (!active || failure != null) return
                responseCheck?.let(webView::removeCallbacks)
                ready = true
                onState(false, false)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) fail("document_response", false)
            }
        }
        load()
    }

    /** Starts a new load of [url]; without a document within [RESPONSE_TIMEOUT_MS] it fails. */
    fun load() {
        if (!active) return
        generation++
        ready = false
        unsupported = false
        failure = null
        webView.loadUrl(url)
        val check = DelayedPostRunnable(this, generation, 1)
        responseCheck = check
        webView.postDelayed(check, RESPONSE_TIMEOUT_MS)
        onState(true, false)
    }

    /** Ends the current load with [reason]; a [retry] starts the load again. */
    fun fail(reason: String, retry: Boolean) {
        if (!active) return
        responseCheck?.let(webView::removeCallbacks)
        ready = false
        failure = reason
        webView.stopLoading()
        if (retry) load() else onState(false, true)
    }

    fun pause() {
        if (!active || paused) return
        paused = true
        webView.onPause()
    }

    fun resume() {
        if (!active || !paused) return
        paused = false
        webView.onResume()
    }

    fun destroy() {
        if (!active) return
        active = false
        responseCheck?.let(webView::removeCallbacks)
        webView.stopLoading()
        webView.destroy()
    }

    companion object {
        const val RESPONSE_TIMEOUT_MS = 15_000L
    }
}

// The URL check ActionDispatcher kind 1 reads under the R8 bag name W1_2.H (names.tsv): whether
// the page's WebView is still at the address it was opened at (plain equality: a guess from the call).
internal fun isPageAt(currentUrl: String?, expectedUrl: String): Boolean = currentUrl == expectedUrl
