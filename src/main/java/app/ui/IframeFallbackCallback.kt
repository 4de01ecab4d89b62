/*
 * Reacts to a page-inspection result by sending the WebView to an iframe's address when the loaded
 * page is nearly empty. The callback parses the JSON payload for bodyTextLen, iframeCount and url,
 * then checks in order that the WebView is attached, the page qualifies, and the candidate differs
 * from targetUrl. Each skip is logged with its reason. Any exception along the way is caught and
 * logged at error level.
 */
package app.ui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.support.AppHelpers
import org.json.JSONObject

class IframeFallbackCallback(
    val webView: WebView,
    val logPrefix: String,
    val targetUrl: String
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        runCatching {
            // The result arrives asynchronously, so the view may have left its window by then;
            // nothing is evaluated on it in that case.
            if (!webView.isAttachedToWindow) {
                AppLogger.log(LogLevel.DEBUG, "Alnevio.WebView", "$logPrefix: iframeFallback skipped reason=detached", null)
                return
            }
            // evaluateJavascript delivers its result JSON-encoded, so it is decoded before being
            // parsed as an object; a parse failure goes to onFailure.
            val payload = JSONObject(AppHelpers.decodeJsonString(value))
            // A missing bodyTextLen becomes -1, which lies outside 0..40 and blocks replacement.
            val bodyTextLen = payload.optInt("bodyTextLen", -1)
            val iframeCount = payload.optInt("iframeCount", 0)
            val candidate = payload.optString("url").trim()
            // A parse failure or a missing scheme yields "", which fails the http/https test.
            val candidateScheme = runCatching { Uri.parse(candidate).scheme.orEmpty().lowercase() }.getOrDefault("")

            // A near-empty page that only hosts iframes is replaced by the iframe's own http(s) URL.
            val shouldReplace = bodyTextLen in 0..40 &&
                iframeCount > 0 &&
                (candidateScheme == "http" || candidateScheme == "https")
            if (!shouldReplace) {
                AppLogger.log(
                    LogLevel.DEBUG,
                    "Alnevio.WebView",
                    "$logPrefix: iframeFallback skipped bodyTextLen=$bodyTextLen iframeCount=$iframeCount has_candidate=${candidate.isNotBlank()} candidate_scheme=${AppHelpers.scheme(candidate)} candidate_host=${AppHelpers.host(candidate)}",
                    null
                )
                return
            }

            val sameTarget = runCatching {
                Uri.parse(targetUrl).normalizeScheme().toString() == Uri.parse(candidate).normalizeScheme().toString()
            }.getOrDefault(targetUrl == candidate)
            if (sameTarget) {
                AppLogger.log(
                    LogLevel.DEBUG,
                    "Alnevio.WebView",
                    "$logPrefix: iframeFallback skipped reason=same_target bodyTextLen=$bodyTextLen iframeCount=$iframeCount target_scheme=${AppHelpers.scheme(candidate)} target_host=${AppHelpers.host(candidate)}",
                    null
                )
                return
            }

            AppLogger.log(
                LogLevel.DEBUG,
                "Alnevio.WebView",
                "$logPrefix: iframeFallback replace bodyTextLen=$bodyTextLen iframeCount=$iframeCount target_scheme=${AppHelpers.scheme(candidate)} target_host=${AppHelpers.host(candidate)}",
                null
            )
            // quote turns the candidate into an escaped JavaScript string literal, and
            // location.replace swaps the history entry so Back skips the empty wrapper.
            webView.evaluateJavascript(
                "window.location.replace(${JSONObject.quote(candidate)})",
                null
            )
        }.onFailure { err ->
            AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", "$logPrefix: iframeFallback failed type=${err.javaClass.simpleName}", null)
        }
    }
}
