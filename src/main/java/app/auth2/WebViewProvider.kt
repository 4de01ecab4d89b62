/*
 * A factory function that ignores the given Context and kind and always returns the WebView it was
 * built with.
 */
package app.auth2

import android.content.Context
import app.voice.text.BridgeWebView

class WebViewProvider(
    private val webView: BridgeWebView,
    private val kind: Int,
) : (Context) -> BridgeWebView {
    override fun invoke(
        context: Context,
    ): BridgeWebView {
        when (kind) {
            0 -> context
            else -> context
        }

        return webView
    }
}
