package support

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import app.diagnostics.AppLogger

/**
 * Helpers of the in-app web views (the legal pages and their popups): the progress value, the scheme and host that
 * log lines show in place of a full URL, and where a link opens.
 */
object AppHelpers {
    /** Sets the page's load progress (0 to 100) that the progress bar shows. */
    @JvmStatic
    fun setScrollValue(progress: MutableIntState, value: Int) {
        progress.intValue = value
    }

    /** The URL's scheme for a log line; empty for a missing or unparsable URL. */
    @JvmStatic
    fun getUriScheme(url: String?): String =
        url?.let { runCatching { Uri.parse(it).scheme }.getOrNull() }.orEmpty()

    /** The URL's host for a log line; empty for a missing or unparsable URL. */
    @JvmStatic
    fun getUrlHost(url: String?): String =
        url?.let { runCatching { Uri.parse(it).host }.getOrNull() }.orEmpty()

    /** An error text on one line, cut to [maxLength] characters. */
    @JvmStatic
    fun truncateSummary(text: CharSequence?, maxLength: Int): String {
        val line = text?.toString().orEmpty().replace('\n', ' ').trim()
        return if (line.length <= maxLength) line else line.take(maxLength)
    }

    /**
     * Logs a failed subresource load once per kind and address (scheme, host and path; [reported] remembers them),
     * so a page that retries one resource does not flood the log.
     */
    @JvmStatic
    fun logSubresourceError(
        view: WebView,
        request: WebResourceRequest,
        tag: String,
        reported: MutableSet<String>,
        kind: String,
        detail: String,
    ) {
        val url = request.url
        val key = kind + " " + url.scheme + "://" + url.host + url.path
        if (!reported.add(key)) return
        AppLogger.debugWebView(tag + ": subresourceError kind=" + kind + " " + detail + " scheme=" + (url.scheme ?: "") + " host=" + (url.host ?: ""))
    }

    /**
     * Gives the page the app's theme: its colour scheme follows [dark], so a page with little styling of its own shows
     * readable text on the view's background. Logged under the view's [tag].
     */
    @JvmStatic
    fun applySparseRevealStyle(view: WebView, tag: String, dark: Boolean) {
        val scheme = if (dark) "dark" else "light"
        view.evaluateJavascript("(function(){document.documentElement.style.colorScheme='$scheme';})()", null)
        AppLogger.debugWebView("$tag: themeStyle scheme=$scheme")
    }

    /**
     * Whether the web view leaves a link to the system: web pages (http, https) and inline content load in the view;
     * any other scheme (mailto, tel, a store or app link) opens in the app that handles it, and only from the main
     * frame.
     */
    @JvmStatic
    fun shouldOverrideUrl(view: WebView, uri: Uri, tag: String, isMainFrame: Boolean): Boolean {
        val scheme = uri.scheme?.lowercase()
        if (scheme == null || scheme in listOf("http", "https", "about", "data", "blob", "javascript")) return false
        if (!isMainFrame) return true
        val opened = runCatching {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
        AppLogger.debugWebView(tag + ": external scheme=" + scheme + " opened=" + opened)
        return true
    }
}
