/*
 * When the WebView page finishes loading, calls the page's window.alnevioRenderMermaid with the
 * source and the dark flag, then logs the source's UTF-8 byte count.
 */
package app.chat

import android.webkit.WebView
import android.webkit.WebViewClient
import app.diagnostics.AppLogger
import org.json.JSONObject

class MermaidWebClient(
    private val source: String,
    private val logTag: String,
    private val dark: Boolean,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // JSONObject.quote returns a double-quoted, escaped string, so the source is passed as a
        // valid JavaScript string literal.
        val escaped = JSONObject.quote(source)
        view.evaluateJavascript("window.alnevioRenderMermaid($escaped, $dark);", null)
        AppLogger.debugWebView("${logTag}_render_requested bytes=${source.toByteArray().size} dark=$dark")
    }
}
