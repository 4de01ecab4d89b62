package app.common

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation.RouteOptions
import app.navigation.Router
import app.notice.TaskNotice
import app.ui3.navigate

/**
 * Written from TaskListScreen's two calls (R8-merged lambda, one class per kind):
 * kind 24 builds the task list's nav graph ([first] the task set: a "tasks" start destination and one destination per
 * task route); kind 25 is the notice card's action ([first] the router, [second] the notice state: opens the shown
 * notice's route).
 */
class DispatchingLambda(private val first: Any?, private val kind: Int, private val second: Any?) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            24 -> {
                val graph = arg as NavGraphBuilder
                graph.composable("tasks") {}
                (first as Set<*>).map { it.toString() }.filter { it != "tasks" }.forEach { route -> graph.composable(route) {} }
            }
            25 -> {
                val notice = (second as State<*>).value as? TaskNotice
                notice?.route?.let { (first as Router).navigate(RouteOptions(name = it)) }
            }
        }
    }
}
