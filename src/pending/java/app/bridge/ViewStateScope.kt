/*
 * Wraps a view, its state holder and an outer coroutine scope into a scope whose coroutines run in
 * the outer scope's context.
 */
package app.bridge

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import state.StateHolder
import ui.PendingSessionBlock

class ViewStateScope(
    val view: View,
    val stateHolder: StateHolder,
    val scope: CoroutineScope,
) : CoroutineScope {
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    /**
     * Starts as null and is handed to the session block, which shares it with this object.
     */
    val pending = AtomicReference<Any?>(null)

    // Runs a session for the request until it is cancelled; never returns normally.
    suspend fun runWithPending(block: Label): Nothing =
        coroutineScope(PendingSessionBlock(SessionProvider(block, 2, this), pending, SessionLauncher(this, null), null))
}
