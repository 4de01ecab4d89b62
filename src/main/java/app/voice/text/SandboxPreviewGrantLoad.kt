package app.voice.text

import android.webkit.WebView
import app.diagnostics.AppLogger

/**
 * The grant's request header. Guess: no file names it; the sandbox preview client's "redirect_without_header" line
 * says the grant goes with the first request as a header.
 */
internal const val PREVIEW_GRANT_HEADER = "X-Preview-Grant"

/**
 * The sandbox preview's first navigation with its grant (SandboxPreviewLoader): [grantToken] is held as [webView]'s
 * pending grant (so one redirect on the preview host reloads, SandboxPreviewClient) and sent as a header with
 * [targetUrl]; [coreType] names the WebView core in the log line.
 */
internal fun loadSandboxPreviewWithGrant(targetUrl: String, grantToken: String, webView: WebView, coreType: String) {
    PreviewGrants.put(webView, grantToken)
    AppLogger.infoWebView("preview grant initial_load core=$coreType")
    webView.loadUrl(targetUrl, mapOf(PREVIEW_GRANT_HEADER to grantToken))
}
