/*
 * Connects a WebView's navigation and error callbacks to Compose state. URL overrides go first to
 * the DeepLinkController and then to AppHelpers, and loading changes are mirrored into
 * loadingState. progressState is pushed to 100 when a page finishes, a main-frame load fails, an
 * SSL error occurs or a request is rejected. Logged URLs carry only their scheme and host. The
 * iframe probe and subresource error logging run only when debugEnabled is set.
 */
package app.ui

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.voice.text.QWebNavigationRequest as AuthRequest
import app.voice.text.BridgeWebView
import app.voice.text.WebLoadingListener as RequestRejectionListener
import app.voice.text.Rejected as SessionError
import app.voice.text.WebErrorHandler
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import network.protocol.Navigation
import support.AppHelpers
import androidx.compose.runtime.MutableIntState

internal class LegalWebViewClient(
    val loadingState: MutableState<Boolean>,
    val progressState: MutableIntState,
    val popupPolicy: DeepLinkController,
    val tag: String,
    val debugEnabled: Boolean,
    val telemetryEnabled: Boolean,
    val reportedErrors: LinkedHashSet<String>,
) : WebViewClient(), WebErrorHandler, RequestRejectionListener {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A true result from popupPolicy stops the WebView from loading the URL, and AppHelpers is
        // not consulted.
        if (popupPolicy.handleUri(view, request.url, request.isForMainFrame)) {
            return true
        }
        return AppHelpers.shouldOverrideUrl(view, request.url, tag, request.isForMainFrame)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // This older callback has no frame information, so every URL is treated as a main-frame
        // navigation.
        if (popupPolicy.handleUri(view, Uri.parse(url), true)) {
            return true
        }
        return AppHelpers.shouldOverrideUrl(view, Uri.parse(url), tag, true)
    }

    override fun onLoadingChanged(view: BridgeWebView, loading: Boolean) {
        loadingState.value = loading
    }

    override fun onRequestRejected(view: BridgeWebView, request: AuthRequest, rejection: SessionError) {
        // Progress is set to 100 so the indicator completes even though the page never loaded, and
        // the rejection's description is shown as a toast.
        AppHelpers.setScrollValue(progressState, 100)
        Navigation.showToast(view.context, rejection.description)
    }

    override fun onPageFinished(view: WebView, finishedUrl: String?) {
        val label = ": onPageFinished scheme=" + AppHelpers.getUriScheme(finishedUrl) + " host=" + AppHelpers.getUrlHost(finishedUrl)
        AppLogger.log(LogLevel.DEBUG, "Alnevio.WebView", tag + label, null)
        if (debugEnabled) {
            // A null current URL becomes an empty string, so the blank check below skips the
            // script.
            var url = view.url
            if (url == null) {
                url = ""
            }
            if (!url.isBlank()) {
                // The script measures the trimmed body text length and counts iframes. It picks
                // the src of the first iframe with a non-empty src and a bounding box of positive
                // width and height, and otherwise falls back to the first iframe that has any src.
                // It returns these values as a JSON string to IframeFallbackCallback.
                view.evaluateJavascript("(function(){var b=document.body;var textLen=b&&b.innerText?b.innerText.trim().length:0;var frames=document.getElementsByTagName('iframe');var first='';var target='';for(var i=0;i<frames.length;i++){var f=frames[i];var src=f.src||f.getAttribute('src')||'';if(src&&!first){first=src;}var r=f.getBoundingClientRect();if(src&&r.width>0&&r.height>0){target=src;break;}}if(!target){target=first;}return JSON.stringify({bodyTextLen:textLen,iframeCount:frames.length,url:target});})()", IframeFallbackCallback(view, tag, url))
            }
            AppHelpers.applySparseRevealStyle(view, tag, telemetryEnabled)
        }
        // This is scheduled 750 ms after every finished page, whether or not debug mode is on.
        view.postDelayed(DispatchRunnable(view, tag, debugEnabled, 1), 750L)
        AppHelpers.setScrollValue(progressState, 100)
    }

    override fun onPageStarted(view: WebView, startedUrl: String?, favicon: Bitmap?) {
        val label = ": onPageStarted scheme=" + AppHelpers.getUriScheme(startedUrl) + " host=" + AppHelpers.getUrlHost(startedUrl)
        AppLogger.debugWebView(tag + label)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Main-frame failures are always logged at error level and end the progress. Subresource
        // failures are logged only in debug mode, and every such call gets the same reportedErrors
        // set.
        if (request.isForMainFrame) {
            val label = ": mainFrameError code=" + error.errorCode + " description=" + AppHelpers.truncateSummary(error.description, 96) + " scheme=" + (request.url.scheme ?: "") + " host=" + (request.url.host ?: "")
            AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", tag + label, null)
            AppHelpers.setScrollValue(progressState, 100)
            return
        }
        if (debugEnabled) {
            // Subresource descriptions are cut to 48 characters, half the main-frame limit of 96.
            AppHelpers.logSubresourceError(view, request, tag, reportedErrors, "load", "code=" + error.errorCode + " description=" + AppHelpers.truncateSummary(error.description, 48))
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (request.isForMainFrame) {
            val label = ": httpError status=" + errorResponse.statusCode + " reason=" + AppHelpers.truncateSummary(errorResponse.reasonPhrase, 96) + " scheme=" + (request.url.scheme ?: "") + " host=" + (request.url.host ?: "")
            AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", tag + label, null)
            AppHelpers.setScrollValue(progressState, 100)
            return
        }
        if (debugEnabled) {
            AppHelpers.logSubresourceError(view, request, tag, reportedErrors, "http", "status=" + errorResponse.statusCode + " reason=" + AppHelpers.truncateSummary(errorResponse.reasonPhrase, 48))
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val label = ": sslError primary=" + error.primaryError + " scheme=" + AppHelpers.getUriScheme(error.url) + " host=" + AppHelpers.getUrlHost(error.url)
        AppLogger.errorWebView(tag + label)
        AppHelpers.setScrollValue(progressState, 100)
        // Cancelling refuses the certificate, so the page does not go on loading over the failed
        // connection.
        handler.cancel()
    }
}
