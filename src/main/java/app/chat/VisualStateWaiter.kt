/*
 * Waits for the Mermaid viewport in the web view and sets the shared flag. It then suspends until
 * the continuation handed to a visual-state callback is resumed.
 */
package app.chat

import app.voice.text.BridgeWebView
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

internal class VisualStateWaiter(private val webView: BridgeWebView, private val ownerId: Int, private val sequence: Int, private val completed: Ref.BooleanRef) {
    suspend operator fun invoke() {
        MermaidRenderer.awaitViewport(webView, ownerId, sequence)
        completed.element = true
        suspendCancellableCoroutine<Unit> { continuation ->
            webView.postVisualStateCallback(1L, WebViewVisualStateCallback(1, continuation))
        }
    }
}
