/*
 * Confines a preview WebView to one host and reports its load state into Compose state. A page
 * start resets progress to 0 and records the parsed host. A page finish calls PreviewGrants.remove
 * for the view and sets progress to 100. Every SSL error cancels the load. Navigation is checked
 * in a fixed order: first the exact restart link, which runs the callback, then about and blob
 * URLs, which the WebView loads itself. Next come http or https URLs on the preview host, which
 * are allowed or reloaded once after a redirect, and everything else is blocked.
 */
package app.chat

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.voice.text.PreviewGrants

class SandboxPreviewClient(
    private val previewHost: String,
    private val previewEnabled: Boolean,
    private val onRestartAction: () -> Unit,
    private val progress: MutableIntState,
    private val currentHost: MutableState<String?>
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progress.intValue = 0
        // The host is stored only when parsing succeeds and gives a non-empty host, so a null or
        // hostless URL leaves the previous host in place.
        runCatching { Uri.parse(url.orEmpty()).host }
            .getOrNull()
            ?.takeIf(String::isNotEmpty)
            ?.let { currentHost.value = it }
        AppLogger.d(
            "Alnevio.WebView",
            "SandboxPreview: onPageStarted host=${Uri.parse(url.orEmpty()).host}"
        )
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        PreviewGrants.remove(view)
        progress.intValue = 100
        AppLogger.d(
            "Alnevio.WebView",
            "SandboxPreview: onPageFinished host=${Uri.parse(url.orEmpty()).host}"
        )
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val errorHost = runCatching { Uri.parse(error.url).host }.getOrNull().orEmpty()
        AppLogger.e(
            "Alnevio.WebView",
            "SandboxPreview: SSL error ${error.primaryError} host=$errorHost cancelling"
        )
        // Never proceeds past a certificate error: any SSL error ends the load, whatever its type
        // or host.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        val scheme = uri.scheme.orEmpty().lowercase()
        // Each condition must match exactly, and comparing against a one-item list means each
        // parameter appears once with that value. A duplicated or extra "action" value, or an http
        // link, does not trigger the restart.
        if (previewEnabled &&
            uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals(previewHost, ignoreCase = true) &&
            uri.path == "/_preview/unavailable" &&
            uri.getQueryParameters("client") == listOf("app") &&
            uri.getQueryParameters("cap") == listOf("restart-preview-v1") &&
            uri.getQueryParameters("action") == listOf("restart-preview")
        ) {
            AppLogger.d("Alnevio.WebView", "SandboxPreview: accepted unavailable restart action")
            onRestartAction.invoke()
            // Returning true consumes the link, so the WebView never loads it.
            return true
        }
        // These are handed back to the WebView unchecked, before the host test, because they carry
        // no host to compare.
        if (scheme == "about" || scheme == "blob") {
            return false
        }
        if ((scheme == "http" || scheme == "https") && uri.host.equals(previewHost, ignoreCase = true)) {
            // A main-frame GET redirect on the preview host is reloaded through loadUrl, but only
            // when PreviewGrants.remove returns a non-null entry for this view; otherwise false
            // lets the WebView follow the request itself.
            if (request.isForMainFrame &&
                request.isRedirect &&
                request.method == "GET" &&
                PreviewGrants.remove(view) != null
            ) {
                AppLogger.i("Alnevio.WebView", "preview grant redirect_without_header")
                view.loadUrl(request.url.toString())
                return true
            }
            return false
        }
        // Reached by any other scheme or host, such as https on a different host; returning true
        // stops the navigation.
        AppLogger.d(
            "Alnevio.WebView",
            "SandboxPreview: blocked navigation scheme=$scheme host=${uri.host}"
        )
        return true
    }
}
