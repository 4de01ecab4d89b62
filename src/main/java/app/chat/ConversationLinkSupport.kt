/*
 * Previews a web link in a bottom sheet that holds a WebView, with a progress bar, an error panel
 * and ways to open the link in another app. WebLinkPreviewSheet keeps per-url Compose state that
 * the WebView's client callbacks write and the sheet's content reads, so a page start, a progress
 * tick or a main-frame failure recomposes the sheet. Failures become NetworkError or HttpError,
 * which ErrorMessage turns into a message. Its retry clears the error and reloads the kept
 * WebView; its other button, like the title, goes through openExternally.
 */
package app.chat
import app.diagnostics.AppLogger
import app.diagnostics.LocalizedStrings
import app.diagnostics.LogLevel

import app.ui.getThemeLocals
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

internal object ConversationLinkSupport {
    /**
     * Inclusive 5xx range; ErrorMessage shows the server-error message for any HTTP status in it,
     * e.g. 503.
     */
    val serverErrorRange = 500..599

    // WebViewClient codes for host lookup, proxy authentication, connect and I/O failures.
    val ignoredErrorCodes = setOf(-2, -6, -7, -5)

    @Composable
    fun WebLinkPreviewSheet(url: String, onDismiss: () -> Unit) {
        val context = LocalContext.current
        // A parse that throws or yields no host, such as a string with no scheme, gives "".
        // displayHost then falls back to the whole url and logHost to its placeholder.
        val host = remember(url) { runCatching { Uri.parse(url).host }.getOrNull().orEmpty() }
        val displayHost = remember(url, host) { host.ifEmpty { url } }
        // Host label used in log lines; never blank.
        val logHost = remember(host) { host.ifEmpty { "unparsed" } }
        // The scheme is used only in log lines, so a url without a parsable scheme logs an empty
        // one.
        val scheme = remember(url) { runCatching { Uri.parse(url).scheme }.getOrNull().orEmpty() }
        // These four are keyed on url, so a new url starts with no loading, progress 0, no error
        // and an empty log set.
        var loading by remember(url) { mutableStateOf(false) }
        var progress by remember(url) { mutableIntStateOf(0) }
        var loadError by remember(url) { mutableStateOf<WebLinkLoadError?>(null) }
        // Signatures already logged for this url. Because add returns false on a repeat, each
        // distinct code or status is logged once, even when retries fail the same way.
        val logSignatures = remember(url) { linkedSetOf<String>() }
        // Tapping the title opens the link externally; the footer is given the current loading
        // flag.
        showBottomSheet(
            onDismiss = onDismiss,
            style = BottomSheetStyle(heightFraction = 0.7f, maxHeightFraction = 0.94f),
            footer = { ComposeContentHostValue(type = loading) },
            title = {
                Text(
                    text = displayHost,
                    maxLines = 1,
                    modifier = Modifier.clickable { openExternally(context, url, logHost) },
                )
            },
            backgroundContent = {
                val webViewRef = remember { mutableStateOf<WebView?>(null) }
                Box(Modifier.fillMaxSize()) {
                    // The factory runs once per view, so clients and the first load are set up
                    // only when the WebView is created. A new url creates a new WebView.
                    key(url) {
                    AndroidView(
                        factory = { viewContext ->
                            WebView(viewContext).apply {
                                // The chrome client only forwards load progress, reported from 0
                                // to 100, into the state the indicator reads.
                                webChromeClient =
                                    object : WebChromeClient() {
                                        override fun onProgressChanged(
                                            view: WebView?,
                                            newProgress: Int,
                                        ) {
                                            progress = newProgress
                                        }
                                    }
                                webViewClient =
                                    object : WebViewClient() {
                                        override fun onPageStarted(
                                            view: WebView?,
                                            startedUrl: String?,
                                            favicon: Bitmap?,
                                        ) {
                                            // A started page shows the bar and a finished one
                                            // hides it. Neither callback touches loadError, which
                                            // only retry clears.
                                            loading = true
                                        }

                                        override fun onPageFinished(
                                            view: WebView?,
                                            finishedUrl: String?,
                                        ) {
                                            loading = false
                                        }

                                        override fun onReceivedError(
                                            view: WebView?,
                                            request: WebResourceRequest,
                                            error: WebResourceError,
                                        ) {
                                            // Failures of subresources such as images or scripts
                                            // are ignored; only a main-document failure hides the
                                            // bar and shows the panel.
                                            if (!request.isForMainFrame) return
                                            loading = false
                                            // The description text is kept so that ErrorMessage
                                            // can detect the cleartext-not-permitted case by name.
                                            loadError = NetworkError(error.errorCode, error.description?.toString())
                                            // The error: and http: prefixes keep network codes and
                                            // HTTP statuses in separate signatures.
                                            if (logSignatures.add("error:${error.errorCode}")) {
                                                AppLogger.getInstance()
                                                    .log(
                                                        LogLevel.ERROR,
                                                        "Acme.WebView",
                                                        "ConversationWebLinkPreviewSheet: main frame error " +
                                                            "host=$logHost scheme=$scheme code=${error.errorCode}",
                                                        null,
                                                    )
                                            }
                                        }

                                        override fun onReceivedHttpError(
                                            view: WebView?,
                                            request: WebResourceRequest,
                                            errorResponse: WebResourceResponse,
                                        ) {
                                            // Same main-frame rule as onReceivedError; a status of
                                            // 404 here becomes HttpError(404), which is shown with
                                            // the not-found message.
                                            if (!request.isForMainFrame) return
                                            loading = false
                                            loadError = HttpError(errorResponse.statusCode)
                                            if (logSignatures.add("http:${errorResponse.statusCode}")) {
                                                AppLogger.getInstance()
                                                    .log(
                                                        LogLevel.ERROR,
                                                        "Acme.WebView",
                                                        "ConversationWebLinkPreviewSheet: main frame error " +
                                                            "host=$logHost scheme=$scheme status=${errorResponse.statusCode}",
                                                        null,
                                                    )
                                            }
                                        }
                                    }
                                // Loaded after both clients are set, so the first page's callbacks
                                // reach them.
                                loadUrl(url)
                                // Kept so that retry can call reload; when the url changes, the
                                // new WebView's factory overwrites it.
                                webViewRef.value = this
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                    }
                    if (loading) {
                        // Progress from 0 to 100 is scaled to 0..1, e.g. 45 gives 0.45.
                        LinearProgressIndicator(
                            progress = { progress / 100f },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // Drawn after the WebView in the same Box, so the panel sits on top of the
                    // page while an error is set.
                    loadError?.let { error ->
                        ErrorMessage(
                            error = error,
                            onPrimaryClick = {
                                loadError = null
                                webViewRef.value?.reload()
                            },
                            onSecondaryClick = { openExternally(context, url, logHost) },
                            modifier = Modifier,
                        )
                    }
                }
            },
        )
    }

    /**
     * A centered panel with a fixed title, a message chosen from the error's kind and code, and
     * two buttons wired to the given callbacks.
     */
    @Composable
    fun ErrorMessage(
        error: WebLinkLoadError,
        onPrimaryClick: () -> Unit,
        onSecondaryClick: () -> Unit,
        modifier: Modifier,
    ) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = LocalizedStrings.getLocalizedString(2131888231),
                    color = getThemeLocals().textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Checks run top to bottom. A cleartext description wins over any code, then -8
                // picks the timeout text, then codes in ignoredErrorCodes pick the network text.
                // Other kinds and codes get the generic message.
                val messageRes =
                    when (error) {
                        is NetworkError -> {
                            when {
                                // A null description makes this expression null, which is not
                                // true, so the code checks run.
                                error.description?.equals(
                                    other = "ERR_CLEARTEXT_NOT_PERMITTED",
                                    ignoreCase = true,
                                ) ==
                                    true -> R.string.conversation_web_link_error_preview_failed_http
                                error.errorCode == -8 -> R.string.conversation_web_link_error_preview_failed_timeout
                                error.errorCode in ignoredErrorCodes -> R.string.conversation_web_link_error_preview_failed_network
                                else -> R.string.conversation_web_link_error_preview_failed_message
                            }
                        }

                        is HttpError -> {
                            when (error.statusCode) {
                                // 404 and 410 share the not-found text; 503 falls in
                                // serverErrorRange, while 403 gets the generic message.
                                404, 410 -> R.string.conversation_web_link_error_preview_failed_not_found
                                in serverErrorRange -> R.string.conversation_web_link_error_preview_failed_server_error
                                else -> R.string.conversation_web_link_error_preview_failed_message
                            }
                        }

                        else -> R.string.conversation_web_link_error_preview_failed_message
                    }
                // The message is padded 32dp on each side so that long texts wrap within the
                // panel.
                Text(
                    text = LocalizedStrings.getLocalizedString(messageRes),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    color = getThemeLocals().textSecondary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The first button calls onPrimaryClick and the second onSecondaryClick; in the
                // sheet they retry and open the link externally.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(
                        onClick = onPrimaryClick,
                        content = COMPOSE_COMPOSABLE_SINGLETON_1,
                    )
                    TextButton(
                        onClick = onSecondaryClick,
                        content = COMPOSE_COMPOSABLE_SINGLETON_2,
                    )
                }
            }
        }
    }

    /**
     * Hands the url to whatever app handles a VIEW intent. Any exception from startActivity, such
     * as no app handling it, is caught and logged with the host only, not the full url.
     */
    internal fun openExternally(
        context: Context,
        url: String,
        host: String,
    ) {
        runCatching {
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        }.onFailure {
            AppLogger.getInstance()
                .log(
                    LogLevel.ERROR,
                    "Acme.WebView",
                    "ConversationWebLinkPreviewSheet: open externally failed host=$host",
                    null,
                )
        }
    }
}
