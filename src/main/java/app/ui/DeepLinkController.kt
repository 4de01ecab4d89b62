package app.ui

import android.net.Uri
import android.webkit.WebView
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice.text.AuthFlow
import app.voice.text.BridgeWebView

class DeepLinkController(
    val navigationProvider: () -> AlnevioWebNavigation?,
    val activeProvider: () -> Boolean,
    val webViewProvider: () -> WebView?,
) {
    var currentView: BridgeWebView? = null
    var observer: AuthFlow? = null

    fun attachView(view: BridgeWebView) {
        // Without a navigation delegate no observer is kept, so any earlier one is disposed too.
        if (!hasDelegate()) {
            detachView()
            return
        }
        // Attaching the same view again keeps the existing observer instead of rebuilding it.
        if (currentView === view) {
            return
        }
        // The old observer is disposed before a new one is made, so at most one is ever live.
        detachView()
        currentView = view
        observer = AuthFlow(
            view,
            { url: Any? ->
                navigationProvider()?.onOpenWindow?.invoke(url as String)
            },
            { isActiveView(view) },
        )
    }

    fun detachView() {
        observer?.close()
        observer = null
        currentView = null
    }

    fun hasDelegate(): Boolean = navigationProvider() != null

    fun handleUri(
        view: WebView,
        uri: Uri,
        fromMainFrame: Boolean,
    ): Boolean {
        // With no delegate, false leaves every URL to the WebView's default handling.
        val nav = navigationProvider() ?: return false
        // http and https stay in the WebView; any other scheme is treated as a deep link.
        if (uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)) {
            return false
        }
        // Non-web URLs are always consumed, but only a main-frame load in the active view reaches
        // the delegate; others are silently dropped.
        if (fromMainFrame && isActiveView(view)) {
            AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "web_navigation stage=deeplink result=delegated", null)
            nav.onDeepLink(uri.toString())
        }
        return true
    }

    fun isActiveView(view: WebView): Boolean {
        // The view must be the attached one, the one the provider returns now, and the controller
        // must be active.
        return currentView === view && webViewProvider() === view && activeProvider()
    }

    /** Whether new windows go to the delegate (through the attached view's popup handler) instead of the page. */
    fun interceptsPopups(): Boolean = hasDelegate()

    /** Puts a newly built or rebound web view under this controller's popup and deep-link handling. */
    fun applyTo(view: BridgeWebView) {
        attachView(view)
    }
}

/**
 * Session part: [DeepLinkController.isActiveView]'s two halves as TaskFunction kind 2 (another version's form
 * of the attach's "is this the active view" check) calls them: the view is the attached one and the one shown now...
 */
internal fun DeepLinkController.canHandle(view: WebView): Boolean = currentView === view && webViewProvider() === view

/** ...and the controller is active. */
internal fun DeepLinkController.isReady(): Boolean = activeProvider()
