package app.ui3

import app.detail.DetailTarget
import app.registration.Registration
import app.routing.openRoute
import app.navigation.NavigationEntry

/** Navigation callbacks of the workspace screens; [kind] selects the action. */
internal class ConversationNavCallback(
    private val navContext: NavigationEntry,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            4 -> {
                val target = value as DetailTarget
                navContext.openRoute("detail", target.toRouteParams())
            }
            5 -> {
                val target = value as DetailTarget
                navContext.openRoute("detail", target.toRouteParams())
            }
            else -> {
                // Any kind outside 0 to 6 treats the value as a Registration and registers it on
                // this context.
                val registration = value as Registration
                registration.register(navContext)
            }
        }
    }
}
