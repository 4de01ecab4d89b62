/*
 * After each page load, asks the page's script to render the Mermaid source in light or dark mode.
 */
package app.chat

import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

internal class MermaidWebViewClient(
    private val source: String,
    private val darkMode: Boolean,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // JSONObject.quote escapes quotes and newlines, so the source becomes a valid JavaScript
        // string literal.
        view.evaluateJavascript("window.alnevioRenderMermaid(${JSONObject.quote(source)}, ${darkMode});", null)
    }
}
