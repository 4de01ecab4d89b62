/*
 * Adapts a NavHostController and Router to NavigationEntry for the workspace-detail route.
 * navigate goes through the router's interceptors with workspaceId attached, and pop pops the
 * controller's back stack.
 */
package app.ui3

import androidx.navigation.NavHostController
import app.navigation.Interceptor
import app.navigation.NavigationEntry
import app.navigation.RouteOptions
import app.navigation.Router

internal class WorkspaceNavigator(
    val navController: NavHostController,
    val router: Router,
    val workspaceId: String,
) : NavigationEntry {
    override fun getRoute(): String = "workspace-detail"

    override fun getInterceptor(): Interceptor? = null

    override fun navigate(name: String, param: Map<String, Any?>) {
        router.navigateWithInterceptors(RouteOptions(name, params = param, workspaceId = workspaceId))
    }

    override fun pop() {
        navController.popBackStack()
    }
}
