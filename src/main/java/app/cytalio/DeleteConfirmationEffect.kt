/*
 * Serves as the body of a disposable effect for confirming a qbot delete. When invoked, it
 * optionally writes a debug line noting whether this is the last bot. It then opens a tab through
 * the navigation controller, with a positive action bound to the confirmed state. The tab's
 * composable content is built from the confirmed, cancelled and pending states plus the message.
 * The returned result closes things down later through a deferred callback.
 */
package app.cytalio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.ShellContent
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.DeferredCallback
import app.ui.StateAction
import app.ui.TabLauncher

internal class DeleteConfirmationEffect(
    private val debugLogging: Boolean,
    private val lastBot: Boolean,
    private val config: NavigationController,
    private val title: String,
    private val callbacks: NavScope,
    private val confirmed: MutableState<Boolean>,
    private val cancelled: MutableState<Boolean>,
    private val message: String,
    private val pending: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(invoke: DisposableEffectScope): DisposableEffectResult {
        if (debugLogging) {
            val text = "qbot delete_confirmation last_bot=$lastBot"
            if (!text.startsWith("technical_event ") && !text.startsWith("technical_telemetry ")) {
                text.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.shared.write("Lumen.App", text, null)
        }
        val onPositiveAction = StateAction(confirmed, 27)
        val slot = composableLambdaInstance(-1622688697, true, ShellContent(confirmed, cancelled, debugLogging, message, pending, 1))
        @Suppress("UNCHECKED_CAST")
        TabLauncher.openTab(config, title, callbacks, onPositiveAction as () -> Unit, slot as @androidx.compose.runtime.Composable () -> Unit)
        val close = DeferredCallback(config, callbacks, title, 4)
        // Disposing this result calls close.run(), which was built with the same controller, scope
        // and title used to open the tab, so the two stay paired.
        return object : DisposableEffectResult { override fun dispose() = close.run() }
    }
}
