/*
 * A JavaScript-callable bridge that completes a deferred with the scaled rendered size, or fails
 * it with the page's reason.
 */
package app.chat

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CompletableDeferred

class RenderBridge(
    private val result: CompletableDeferred<Pair<Int, Int>>
) {
    @JavascriptInterface
    fun onRendered(width: Int, height: Int, scale: Double) {
        // A NaN, infinite, zero or negative scale falls back to 1.0. For example, 100×50 at 2.5
        // gives 250×125, and 3 at 1.5 rounds up to 5.
        val validScale = scale.takeIf { it.isFinite() && it > 0.0 } ?: 1.0
        val scaledWidth = kotlin.math.ceil(width * validScale).toInt()
        val scaledHeight = kotlin.math.ceil(height * validScale).toInt()
        // complete is ignored once the deferred has finished, so only the first callback counts.
        result.complete(Pair(scaledWidth, scaledHeight))
    }

    @JavascriptInterface
    fun onFailed(reason: String) {
        val error = IllegalStateException(reason)
        result.completeExceptionally(error)
    }
}
