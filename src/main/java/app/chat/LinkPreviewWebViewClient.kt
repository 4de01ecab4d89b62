/*
 * Runs a link-preview WebView and writes its loading and failure status into Compose state owned
 * by the caller. The http and https schemes load in place; any other scheme is passed to an
 * external ACTION_VIEW activity. A main-frame network error, HTTP error or rejected request sets
 * timeoutHandler to 100 and puts a NetworkError or HttpError into errorState. A failure in a
 * subframe or subresource is only logged at debug level, with repeats suppressed through the
 * shared loggedErrors set.
 */
package app.chat

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice.text.QWebNavigationRequest as AuthRequest
import app.voice.text.BridgeWebView
import app.voice.text.Rejected as SessionError
import app.voice.text.WebErrorHandler
import app.voice.text.WebLoadingListener
import java.util.regex.Pattern

internal class LinkPreviewWebViewClient(
    private val loadingState: MutableState<Boolean>,
    private val timeoutHandler: MutableIntState,
    private val errorState: MutableState<Any?>,
    private val host: String,
    private val loggedErrors: MutableSet<String>,
    private val scheme: String,
) : WebViewClient(), WebErrorHandler, WebLoadingListener {

    /**
     * Returning false lets the WebView load the URL itself; true marks it handled, even when
     * startActivity throws because no app can open it, so such a link is silently dropped.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A URL with no scheme becomes "", which is neither http nor https, so it also takes the
        // external-intent path.
        val scheme = request.url.scheme ?: ""
        if (scheme == "http" || scheme == "https") {
            return false
        }
        return try {
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            view.context.startActivity(intent)
            true
        } catch (_: Throwable) {
            true
        }
    }

    /**
     * The older String overload applies the same scheme rule as the request overload.
     */
    override fun shouldOverrideUrlLoading(view: WebView, urlString: String): Boolean {
        val uri = Uri.parse(urlString)
        val scheme = uri.scheme ?: ""
        if (scheme == "http" || scheme == "https") {
            return false
        }
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            view.context.startActivity(intent)
            true
        } catch (_: Throwable) {
            true
        }
    }

    override fun onLoadingChanged(view: BridgeWebView, loading: Boolean) {
        loadingState.value = loading
    }

    /**
     * A rejected request has no platform error code, so -1 stands in as the code and the
     * rejection's description is carried over.
     */
    override fun onRequestRejected(view: BridgeWebView, request: AuthRequest, rejection: SessionError) {
        timeoutHandler.intValue = 100
        errorState.value = NetworkError(-1, rejection.description)
    }

    override fun onPageFinished(view: WebView, url: String) {
        AppLogger.infoWebView(
            "ConversationWebLinkPreviewSheet: pageFinished host=$host width=${view.width} height=${view.height} contentHeight=${view.contentHeight} layoutHeight=${view.layoutParams.height}"
        )
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val description = error.description?.toString()
        if (!request.isForMainFrame) {
            // The key joins the error code and host, so the same failure from the same host is
            // logged once; load and http keys share the five slots in loggedErrors.
            val diagnosticKey = "load|${error.errorCode}|${request.url.host ?: ""}"
            // Each distinct subresource failure is logged once, up to five entries.
            if (diagnosticKey !in loggedErrors && loggedErrors.size < 5) {
                loggedErrors.add(diagnosticKey)
                AppLogger.log(
                    LogLevel.DEBUG,
                    "Alnevio.WebView",
                    "ConversationWebLinkPreviewSheet: subresourceError code=${error.errorCode} host=${request.url.host ?: ""}",
                    null
                )
            }
            return
        }

        // Whitespace runs collapse to single spaces and the text is trimmed; a 120-character
        // result becomes its first 96 characters plus "…", and an empty or null description logs
        // as "none".
        val cappedDescription = description?.let { desc ->
            val normalized = Pattern.compile("\\s+").matcher(desc).replaceAll(" ").trim()
            when {
                normalized.isEmpty() -> "none"
                normalized.length > 96 -> normalized.take(96) + "…"
                else -> normalized
            }
        } ?: "none"

        AppLogger.log(
            LogLevel.ERROR,
            "Alnevio.WebView",
            "ConversationWebLinkPreviewSheet: mainFrameError code=${error.errorCode} description=$cappedDescription scheme=$scheme host=$host",
            null
        )
        // Aborted loads are still logged above but never raise the error state.
        if (description?.contains("ERR_ABORTED", ignoreCase = true) == true) {
            return
        }

        // Sets the same 100 and error value as onRequestRejected, but keeps the platform error
        // code and the raw, untruncated description.
        timeoutHandler.intValue = 100
        errorState.value = NetworkError(error.errorCode, description)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        if (!request.isForMainFrame) {
            val diagnosticKey = "http|${errorResponse.statusCode}|${request.url.host ?: ""}"
            // Each distinct subresource failure is logged once, up to five entries.
            if (diagnosticKey !in loggedErrors && loggedErrors.size < 5) {
                loggedErrors.add(diagnosticKey)
                AppLogger.log(
                    LogLevel.DEBUG,
                    "Alnevio.WebView",
                    "ConversationWebLinkPreviewSheet: subresourceHttpError status=${errorResponse.statusCode} host=${request.url.host ?: ""}",
                    null
                )
            }
            return
        }

        val mime = errorResponse.mimeType
        // Auth-protected HTML documents are rendered instead of being treated as errors.
        if (errorResponse.statusCode in listOf(401, 403)) {
            // A content type such as "text/html; charset=UTF-8" reduces to "text/html"; a null
            // MIME type stays null, matches neither entry and falls through to the error path.
            val normalizedMime = mime?.substringBefore(';')?.trim()?.lowercase()
            if (normalizedMime in listOf("text/html", "application/xhtml+xml")) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.WebView",
                    "navigation stage=http_auth_document status=${errorResponse.statusCode} action=render",
                    null
                )
                return
            }
        }

        AppLogger.log(
            LogLevel.ERROR,
            "Alnevio.WebView",
            "ConversationWebLinkPreviewSheet: httpError status=${errorResponse.statusCode} scheme=$scheme host=$host",
            null
        )

        timeoutHandler.intValue = 100
        // Unlike network errors, HttpError keeps only the status code.
        errorState.value = HttpError(errorResponse.statusCode)
    }
}
