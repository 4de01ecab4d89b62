package com.alnevio.mobile.app

import android.app.Activity
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a sign-in page in a WebView. Extras (see SsoWebViewIntents.createIntent): extra_url is
 * loaded, extra_clear_web_state drops earlier cookies and web storage first, extra_initial_title
 * is the window title.
 */
class SSOWebViewActivity : Activity() {
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("extra_url")
        if (url.isNullOrBlank()) {
            finish()
            return
        }
        if (intent.getBooleanExtra("extra_clear_web_state", false)) {
            CookieManager.getInstance().removeAllCookies(null)
            WebStorage.getInstance().deleteAllData()
        }
        intent.getStringExtra("extra_initial_title")?.let { title = it }
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        setContentView(view)
        webView = view
        view.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
