/*
 * Registers one auth page with the navigation graph, chosen by kind. For kind 1 the page list
 * holds auth/password; for every other kind it holds auth/login-entry. attach registers
 * auth/login-entry for kind 0 and auth/password otherwise, wrapping a RouteContentLambda in a
 * composable lambda with a fixed key.
 */
package app.auth2

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.cytalio.ColumnLists
import app.ui3.RouteContentLambda
import app.navigation.PageOptions
import app.navigation.Navigator
import app.navigation.NavigationEntry
import androidx.navigation.NavGraphBuilder
import app.core.addNavigationRoute

class AuthRoute(val host: AuthCache, val kind: Int) : Navigator {
    val routes: List<PageOptions>

    /**
     * routes is a val assigned once here, so the list stays fixed for the object's life.
     */
    init {
        when (kind) {
            1 -> {
                routes = ColumnLists.listOf(PageOptions("auth/password"))
            }
            else -> {
                routes = ColumnLists.listOf(PageOptions("auth/login-entry"))
            }
        }
    }

    override val entries: List<PageOptions>
        get() = routes

    /**
     * ctx goes both to the route registration and into the content lambda.
     */
    public override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry) {
        when (kind) {
            0 -> {
                builder.let {
                    val content = RouteContentLambda(this, 2, ctx)
                it.addNavigationRoute("auth/login-entry", ctx,
                content = composableLambdaInstance(1241706911, true, content))
                }
            }

            else -> {
                builder.let {
                    val content = RouteContentLambda(ctx, 3, this)
                it.addNavigationRoute("auth/password", ctx,
                content = composableLambdaInstance(1707199915, true, content))
                }
            }
        }
    }
}
