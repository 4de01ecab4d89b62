/*
 * Logs the current WebView package version, then renders through MermaidRenderer with the stored
 * settings and returns its result.
 */
package app.chat

import android.content.Context
import android.webkit.WebView
import app.diagnostics.AppLogger

internal class WebViewVersionLogger(
    private val context: Context,
    private val runtimeName: String,
    private val enabled: Boolean,
    private val level: Int,
    private val timeoutMs: Long,
    private val delayMs: Long,
) {

    suspend operator fun invoke(): MermaidRenderResult {
        // runCatching turns any failure reading the WebView package into null, which is logged as
        // unavailable, so the failure does not stop rendering.
        val version = runCatching {
            WebView.getCurrentWebViewPackage()?.versionName
        }.getOrNull()

        AppLogger.i(
            "Corvid.WebView",
            "mermaid_render_runtime asset=11.16.0-compat1 webview=${version ?: "unavailable"}"
        )

        return MermaidRenderer.render(context, runtimeName, enabled, level, timeoutMs, delayMs)
    }
}
