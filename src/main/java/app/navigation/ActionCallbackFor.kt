package app.navigation

import app.voice.text.BridgeWebView

/**
 * A deferred load of [BridgeWebView]: kind 1 loads [url] with [headers] on the base WebView, once
 * the view's navigation checks allow it.
 */
class ActionCallbackFor(
    private val view: BridgeWebView,
    private val url: String,
    private val headers: HashMap<String, String>,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> view.loadUrlHeadersSuper(url, headers)
        else -> throw IllegalArgumentException("ActionCallbackFor kind $kind")
    }
}
