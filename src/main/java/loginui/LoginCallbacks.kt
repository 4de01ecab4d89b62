// The login tab's back action (app.auth2.LoginContentLambda, kind 5). No file holds it.
package loginui

import androidx.compose.runtime.State
import app.navigation.NavScope
import app.navigation.NavigationController

/** Kind 5: closes the tab [name] in [scope] (the controller's putExtra removes it), then runs [onBack]'s action. */
class LoginCallbacks(
    private val controller: NavigationController,
    private val scope: NavScope,
    private val name: String,
    private val onBack: State<() -> Unit>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        controller.putExtra(scope, name)
        onBack.value()
    }
}
