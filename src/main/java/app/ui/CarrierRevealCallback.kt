/*
 * Logs the JSON result of a page script under the given tag: if the web view is still attached, it
 * decodes the string, reads its fields with defaults and writes one DEBUG line. Anything thrown
 * along the way is logged at ERROR instead.
 */
package app.ui

import android.webkit.ValueCallback
import android.webkit.WebView
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.support.AppHelpers
import org.json.JSONObject

class CarrierRevealCallback(
    val webView: WebView,
    val tag: String,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        runCatching {
            // A detached view logs a skip, and the return leaves onReceiveValue from inside the
            // inline runCatching.
            if (!webView.isAttachedToWindow) {
                AppLogger.log(LogLevel.DEBUG, "Alnevio.WebView", "$tag: carrierReveal skipped reason=detached", null)
                return
            }
            val json = JSONObject(AppHelpers.decodeJsonString(value))
            val applied = json.optBoolean("applied")
            val reason = json.optString("reason").ifBlank { "none" }
            // Absent keys fall back to defaults: bodyTextLen to -1, the counts to 0, the flags to
            // false.
            val bodyTextLen = json.optInt("bodyTextLen", -1)
            val iframeCount = json.optInt("iframeCount", 0)
            val anchorCount = json.optInt("anchorCount", 0)
            val clickableCount = json.optInt("clickableCount", 0)
            val bodyChildren = json.optInt("bodyChildren", 0)
            val dark = json.optBoolean("darkMode")
            AppLogger.log(
                LogLevel.DEBUG,
                "Alnevio.WebView",
                "$tag: carrierReveal applied=$applied reason=$reason bodyTextLen=$bodyTextLen " +
                    "iframeCount=$iframeCount anchorCount=$anchorCount clickableCount=$clickableCount " +
                    "bodyChildren=$bodyChildren dark=$dark",
                null,
            )
        }.onFailure {
            // Only the exception's class name is logged, not its message or the raw value.
            AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", "$tag: carrierReveal failed type=${it.javaClass.simpleName}", null)
        }
    }
}
