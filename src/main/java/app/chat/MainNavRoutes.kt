/*
 * Registers navigation routes for one of two screens, chosen by routeKind, which is 0 when built
 * from a MermaidSourceStore and 1 when built from a TaskRoutesHost. entries lists the page
 * descriptors for that kind, and attach adds the matching destination to a NavGraphBuilder,
 * wrapping the route content in a composable lambda. Kind 0 yields a single mermaid-diagram route
 * that takes title, sourceKey and mode arguments. Kind 1 describes the tasks, new-task,
 * tasks/{threadId} and detail pages with their deep-link URIs and paths, but attach adds only the
 * tasks route.
 */
package app.chat

import androidx.navigation.NavGraphBuilder
import androidx.navigation.navArgument
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.core.AppUtils
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.navigation.RouteComposables
import app.core.addNavigationRoute
import app.ui3.RouteContentLambda
import app.ui.SourceStore as MermaidSourceStore
import app.ui.SelectionHolder as TaskRoutesHost

class MainNavRoutes private constructor(
    val routeKind: Int,
    val source: Any,
) : Navigator {

    constructor(sourceStore: MermaidSourceStore) : this(0, sourceStore)

    constructor(taskHost: TaskRoutesHost) : this(1, taskHost)

    /**
     * Only the two public constructors set routeKind, so it is 0 or 1, and every value other than
     * 0 takes the task branch.
     */
    override val entries: List<PageOptions> get() = if (routeKind == 0) {
        listOf(
            PageOptions(
                name = "mermaid-diagram",
                routeBuilder = ActionHandler2(11, this),
            ),
        )
    } else {
        listOf(
            PageOptions(
                name = "tasks",
                uris = listOf("alnevio://sessions", "alnevio-mobile://tasks"),
                paths = listOf("/m/sessions"),
            ),
            PageOptions(name = "new-task"),
            PageOptions(
                name = "tasks/{threadId}",
                uris = listOf("alnevio://session"),
                paths = listOf("/m/session/{threadId}"),
                routeBuilder = FunctionDispatch(4),
            ),
            PageOptions(
                name = "detail",
                routeBuilder = FunctionDispatch(5),
            ),
        )
    }

    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry) {
        if (routeKind != 0) {
            val composable = RouteComposables(3, this)
            // The integer key identifies this lambda to the Compose runtime, and true marks it as
            // tracked.
            val content = composableLambdaInstance(-1133863697, true, composable)
            builder.addNavigationRoute(
                "tasks",
                ctx,
                emptyList(),
                null,
                content,
            )
        } else {
            val user = app.bot.BotUtils.createNavArgument("title", LambdaDispatcher2(8))
            val title = app.bot.BotUtils.createNavArgument("sourceKey", LambdaDispatcher2(9))
            val call = app.bot.BotUtils.createNavArgument("mode", LambdaDispatcher2(10))
            val temp = listOf(user, title, call)
            // The query placeholders match the three argument names created above.
            val new1 = "mermaid-diagram?title={title}&sourceKey={sourceKey}&mode={mode}"
            val new2 = RouteContentLambda(ctx, 11, this)
            val content = composableLambdaInstance(-916191775, true, new2)
            builder.addNavigationRoute(new1, ctx, temp, content = content)
        }
    }
}
