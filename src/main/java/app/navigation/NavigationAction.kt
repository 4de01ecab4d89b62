package app.navigation

import androidx.compose.runtime.State
import app.cytalio.QbotNavigationState

/** A navigation state change handed to [target]; kind 8 passes the list's pending state on. */
class NavigationAction(val state: State<Boolean>, val kind: Int, val target: Any?) : () -> Unit {
    override fun invoke() {
        if (kind == 8 && target is QbotNavigationState) target.pending = state.value
    }
}
