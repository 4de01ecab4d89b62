package com.alnevio.mobile.app

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.auth3.SsoCookieResetTask
import app.ui.DelegatingWebViewClient
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shows a sign-in page in a WebView. Extras (see SsoWebViewIntents.createIntent): extra_url is
 * loaded, extra_clear_web_state lets SsoCookieResetTask drop earlier cookies and web storage first,
 * extra_initial_title is the window title. The page's client is DelegatingWebViewClient mode 3: the app's deep link
 * goes to [deepLinkCallback] (forwardOAuthCallback) and closes the activity.
 */
class SSOWebViewActivity : ComponentActivity() {
    var webView: WebView? = null
    /** Set once the callback address reached [deepLinkCallback]; closing before that counts as dismissed. */
    var callbackDelivered = false
    /** Set while the page is being handed to the external browser (UiActionRunner kind 21); a second handoff is ignored. */
    var finishing = false
    /** Set once the external browser launched for this page. */
    var externalHandoff = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("extra_url")
        if (url.isNullOrBlank()) {
            finish()
            return
        }
        intent.getStringExtra("extra_initial_title")?.let { title = it }
        // A recreated activity keeps the cookies of the page it is showing.
        lifecycleScope.launch { SsoCookieResetTask(this@SSOWebViewActivity, savedInstanceState != null, url, savedInstanceState).run() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        if (isFinishing && !callbackDelivered) onDismissed?.invoke()
        super.onDestroy()
    }

    companion object {
        /** Receives the callback address the sign-in page navigates to. */
        @JvmField
        var deepLinkCallback: ((Uri) -> Unit)? = null

        /** Told when the sign-in page closes without delivering a callback. */
        @JvmField
        var onDismissed: (() -> Unit)? = null

        /** The browser handoff SsoLoginManager sets for the Aliyun RAM page (activity, URL -> launched); null for others. */
        @JvmField
        var interceptDecision: ((android.app.Activity, String) -> Boolean)? = null

        /** Removes every cookie and all web storage before a new sign-in page loads. */
        @JvmStatic
        suspend fun clearSessionState(activity: SSOWebViewActivity) {
            suspendCancellableCoroutine { continuation ->
                CookieManager.getInstance().removeAllCookies { continuation.resume(Unit) }
            }
            CookieManager.getInstance().flush()
            WebStorage.getInstance().deleteAllData()
        }

        /** Puts the WebView in [activity] and loads [url], or restores the page saved in [extras]. */
        @JvmStatic
        fun setupWebView(activity: SSOWebViewActivity, url: String, extras: Bundle?) {
            val view = WebView(activity)
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            // The SSO page's client (mode 3): navigation log, the app's deep link back through forwardOAuthCallback,
            // terms pages and other apps' links outside, page events and errors through the activity's analytics.
            view.webViewClient = DelegatingWebViewClient(activity, 3, null)
            activity.setContentView(view)
            activity.webView = view
            if (extras == null || view.restoreState(extras) == null) view.loadUrl(url)
        }
    }
}
