/*
 * Builds and configures a page WebView from a Context each time it is invoked, publishing the new
 * view into `webViewState` before any settings are applied. `tag` switches on a more permissive
 * mode with database storage, multiple windows, automatic window opening and cookies, while dark
 * styling needs both `event` and `tag`. After that, the deep-link controller applies its own
 * rules, the caller may rewrite the user agent, and download, chrome and page clients are
 * attached. The chrome and page clients share `chromeState` and the controller.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.webkit.CookieManager
import android.webkit.WebSettings
import app.bot.BotUtils.Companion.setWebViewDarkMode
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice.text.CaptchaKind
import app.voice.text.WebViewFactory as WebViewCreator
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class WebViewFactory(
    val initialSize: String,
    val tag: Boolean,
    val event: Boolean,
    val allowMixedContent: Boolean,
    val secure: DeepLinkController,
    val userAgentProvider: (String) -> String,
    val webViewState: MutableState<Any?>,
    val downloadHandler: Function3<Any?, Any?, Any?, Any?>,
    val chromeState: MutableIntState,
    val clientState: MutableState<Boolean>,
) : (Any?) -> Any? {

    /**
     * Creates a WebView, configures its settings and attaches the download, chrome and page clients.
     */
    override fun invoke(p1: Any?): Any {
        val webViewContext = p1 as Context
        // A new set for each WebView, handed only to the page client.
        val trackedUrl = LinkedHashSet<String>()

        AppLogger.log(
            LogLevel.INFO, 
            "Nimbus.WebView", 
            "$initialSize: stage=webview_create", 
            null
        )
        
        val webView = WebViewCreator.create(webViewContext, CaptchaKind.GENERAL)
        // Observers of the state get the view before it is configured.
        webViewState.value = webView
        
        // Example: event true and tag false gives a white background, because dark needs both
        // flags.
        webView.setBackgroundColor(if (event && tag) {
            Color.rgb(18, 19, 20)
        } else {
            Color.WHITE
        })

        webView.settings.apply {
            setJavaScriptEnabled(true)
            setDomStorageEnabled(true)
            setBlockNetworkLoads(false)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)
            setMediaPlaybackRequiresUserGesture(true)
            setDatabaseEnabled(tag)
            setSupportMultipleWindows(tag || secure.interceptsPopups())
            setMixedContentMode(if (allowMixedContent) {
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            } else {
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
            })
            setWebViewDarkMode(this, event && tag)
        }

        webView.settings.run {
            loadWithOverviewMode = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportZoom(true)
            setAllowFileAccess(false)
            setAllowContentAccess(false)
        }

        // CookieManager failures are caught by runCatching and ignored, so creation still
        // completes.
        if (tag) {
            webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            webView.settings.setLoadsImagesAutomatically(true)
            webView.settings.blockNetworkImage = false
            runCatching {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(webView, true)
            }
        }

        secure.applyTo(webView)
        // This runs after the `tag` block, so a controller that intercepts popups overrides the
        // automatic window opening enabled there.
        if (secure.interceptsPopups()) {
            webView.settings.setJavaScriptCanOpenWindowsAutomatically(false)
        }

        // The caller may rewrite the user agent; a blank result keeps the default one.
        val rawUa = webView.settings.userAgentString
        // Example: a provider that returns "" keeps the WebView's default agent; any non-blank
        // string replaces it.
        val normalizedUa = userAgentProvider.invoke(rawUa)
        if (normalizedUa.isNotBlank()) {
            webView.settings.userAgentString = normalizedUa
        }

        setWebViewDarkMode(
            webView.settings, event && tag
        )
        
        webView.setDownloadListener(DownloadStartListener(
            downloadHandler
        ))

        // Both clients get `chromeState`, the controller and `tag`; only the page client also gets
        // `clientState`, `event` and the URL set.
        webView.setWebChromeClient(PopupChromeClient(
            chromeState, 
            secure,
            tag,
            initialSize,
        ))
        
        webView.setWebViewClient(LegalWebViewClient(
            clientState,
            chromeState,
            secure,
            initialSize,
            tag,
            event,
            trackedUrl
        ))
        
        return webView
    }
}
