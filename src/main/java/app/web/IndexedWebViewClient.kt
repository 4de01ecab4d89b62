package app.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.chat.VisualizationWebView

/**
 * One web view client class for several views; [kind] picks the view it serves
 * (3: a [VisualizationWebView], whose page url, load listener and failure callback it drives).
 */
internal class IndexedWebViewClient(private val kind: Int, private val owner: Any?) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        if (kind == 3) (owner as VisualizationWebView).pageUrl = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        if (kind == 3) (owner as VisualizationWebView).loadListener?.invoke()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (kind == 3 && request.isForMainFrame) (owner as VisualizationWebView).onFailure()
    }

    // The sandboxed page may not navigate away; links stay unopened.
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = kind == 3
}
