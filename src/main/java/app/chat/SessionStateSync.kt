/*
 * Moves the session scope from the initial state to read-only when skipReset is false; any other
 * scope, or skipReset set, leaves it untouched.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ScopeStateInitial
import app.model.ScopeStateReadOnly
import app.model.SessionScope
import kotlinx.coroutines.CoroutineScope

internal class SessionStateSync(
    private val skipReset: Boolean,
    private val sessionController: ChatViewModel,
    private val modeFlow: MutableState<SessionScope>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!skipReset && modeFlow.value == ScopeStateInitial) {
            sessionController.updateSessionScope(ScopeStateReadOnly)
        }
    }
}
