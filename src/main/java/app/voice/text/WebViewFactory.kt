package app.voice.text

import android.content.Context
import app.diagnostics.AppLogger

/**
 * Creates the app's web views. Every web view gets the same base settings; callers then turn on
 * what their page needs (JavaScript, storage, file access...).
 */
object WebViewFactory {
    /** A new web view for purpose, with the base settings applied. */
    @JvmStatic
    fun create(context: Context, kind: CaptchaKind): BridgeWebView {
        val webView = BridgeWebView(context, kind)
        configure(webView)
        return webView
    }

    /** Applies the base settings: no file or content access until a caller allows it. */
    @JvmStatic
    fun configure(webView: BridgeWebView) {
        webView.settings.allowFileAccess = false
        webView.settings.allowContentAccess = false
        AppLogger.infoWebView("webview stage=configure purpose=${webView.purpose}")
    }
}
