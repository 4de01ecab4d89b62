package app.chat.ui

import android.webkit.WebView
import app.timing.UmidStateTracker

/**
 * A popup window a page asked to open: the document generation of the page that asked, the popup's
 * own WebView, and the timer whose deadline and flag decide whether its first URL is delivered.
 */
class AuthCallback(
    @JvmField val documentGeneration: Long,
    @JvmField val webView: WebView,
    @JvmField val timer: UmidStateTracker,
)
