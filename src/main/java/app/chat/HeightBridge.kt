/*
 * Receives content heights from JavaScript and applies them to the web view on its UI thread.
 */
package app.chat

import android.webkit.JavascriptInterface

internal class HeightBridge(
    private val view: VisualizationWebView,
) {
    @JavascriptInterface
    fun height(token: String, heightPx: Double) {
        // Example: 95.2 rounds up to 96, and 2500 clamps to 2000.
        val clamped = heightPx
            .takeIf { !it.isInfinite() && !it.isNaN() && it >= 0.0 }
            ?.let { kotlin.math.ceil(it).coerceIn(96.0, 2000.0).toInt() }
        clamped?.let { view.post { view.applyReportedHeight(token, heightPx, it) } }
    }
}
