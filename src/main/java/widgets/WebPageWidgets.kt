package widgets

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chat.LinkPreviewWebViewClient
import app.chat.WebLinkLoadError
import app.cytalio.BrowserChromeClient
import app.voice.text.CaptchaKind

// The web page body's progress and view factory (app.cytalio.SheetContentLambda kind 2), written from
// their calls there.

/** Kind 2: the page's load progress (0 to 100) as the progress bar's fraction. */
class ProgressLambda(private val progress: MutableIntState, private val kind: Int) : () -> Float {
    override fun invoke(): Float = progress.intValue / 100f
}

/**
 * Makes the page's web view: JavaScript and storage on, its progress and loading reported into [progress] and
 * [loading] (BrowserChromeClient kind 1), its main-frame failures into [error] through the link preview's client
 * ([host] and [scheme] name the page in its log lines, [loggedErrors] keeps the subresource failures logged once),
 * and [url] loaded once the clients are attached.
 */
@Suppress("UNCHECKED_CAST")
class WebViewFactory(
    private val url: String?,
    private val progress: MutableIntState,
    private val loading: MutableState<Any?>,
    private val error: MutableState<WebLinkLoadError?>,
    private val host: String?,
    private val loggedErrors: Set<*>?,
    private val scheme: String?,
) : (Context) -> View {
    override fun invoke(context: Context): View {
        val webView = app.voice.text.WebViewFactory.create(context, CaptchaKind.GENERAL)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val loadingState = loading as MutableState<Boolean>
        webView.webChromeClient = BrowserChromeClient(progress, loadingState, 1)
        webView.webViewClient = LinkPreviewWebViewClient(
            loadingState,
            progress,
            error as MutableState<Any?>,
            host.orEmpty(),
            (loggedErrors as? MutableSet<String>) ?: LinkedHashSet(),
            scheme.orEmpty(),
        )
        url?.let { webView.loadUrl(it) }
        return webView
    }
}
