package app.chat

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CompletableDeferred
import kotlin.math.ceil

/**
 * The `AlnevioMermaid` bridge of the mermaid host page (assets/mermaid/mermaid_host.html): the page
 * reports the drawn size through onRendered(width, height, devicePixelRatio), an error through
 * onFailed(reason). The size completes [result] with the CSS size and the height in device pixels;
 * an error completes it exceptionally with the page's reason.
 */
internal class MermaidBridge(private val result: CompletableDeferred<Pair<String, Int>>) {
    @JavascriptInterface
    fun onRendered(width: Double, height: Double, devicePixelRatio: Double) {
        val ratio = if (devicePixelRatio > 0.0) devicePixelRatio else 1.0
        result.complete("${width.toInt()}x${height.toInt()}" to ceil(height * ratio).toInt())
    }

    @JavascriptInterface
    fun onFailed(reason: String?) {
        result.completeExceptionally(IllegalStateException(reason ?: "mermaid render failed"))
    }
}

