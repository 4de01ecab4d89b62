/*
 * Reports captcha WebView load failures to its CaptchaController. Errors from an older shell
 * generation and sub-resource failures are only logged. A main-frame error cancels any pending
 * retry, sets retrying, moves the state to FAILED, publishes it, and notifies the listener with
 * UNAVAILABLE and the reason.
 */
package app.auth2

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class CaptchaWebViewClient(val shell: CaptchaController, val generation: Int) : WebViewClient() {
    public override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        val controller = shell
        // Errors reported by a shell from an earlier load are only logged.
        if (generation != controller.loadCount) {
            AppLogger.log(LogLevel.DEBUG, "Alnevio.WebView", "Captcha: ignored an error from a retired shell gen=" + generation, null)
            return
        }
        // Falls back to a fixed message when the error or its description is null.
        val reason = error?.description?.toString() ?: "WebView navigation failed."
        if (request == null || !request.isForMainFrame) {
            AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", "Captcha: sub-resource failed — " + reason + " (" + request?.url + ")", null)
            return
        }
        AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", "Captcha: load failed — " + reason, null)
        // The state is set and published before the listener runs, so the published stage is
        // already FAILED when it is notified.
        controller.cancelRetry()
        controller.retrying = true
        controller.stateHolder.stage = CaptchaState.FAILED
        controller.publishState()
        val listener = controller.listener
        if (listener != null) {
            listener.invoke(CaptchaLoadError.UNAVAILABLE, reason)
        }
    }

    public override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, error: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, error)
        // HTTP errors are only logged and leave the captcha state unchanged.
        AppLogger.errorWebView("Captcha: resource HTTP " + error?.statusCode + " — " + request?.url)
    }
}
