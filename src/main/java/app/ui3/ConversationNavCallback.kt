package app.ui3

import app.detail.DetailTarget
import app.navigation.NavigationEntry
import app.routing.openRoute

/** Navigation callbacks of the workspace screens; [kind] selects the action. */
internal class ConversationNavCallback(
    private val navContext: NavigationEntry,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                val name = value as String
                navContext.openRoute(name)
            }
            4 -> {
                val target = value as DetailTarget
                navContext.navigate("detail", target.toRouteParams())
            }
            5 -> {
                val target = value as DetailTarget
                navContext.navigate("detail", target.toRouteParams())
            }
        }
    }
}
