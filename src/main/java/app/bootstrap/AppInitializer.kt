package app.bootstrap

import android.net.Uri
import app.auth3.AuthSessionManager
import app.auth3.DeepLinkParser
import app.auth3.NotificationTargetHandler
import app.auth3.QbotDeepLinkHandler
import app.auth3.TasksDeepLinkHandler
import app.chat.AppDependencies
import app.chat.NotificationUsageEnqueuer
import app.navigation.DeepLinkRule
import app.navigation.DeepLinkRules
import app.navigation.NavigationBridge
import app.navigation.NavigationThrottle
import app.navigation.Navigator
import app.navigation.PageOptions
import app.navigation.RouteInterceptors
import app.navigation.RouteTable
import app.navigation.Router
import app.telemetry.AnalyticsReporter
import app.ui.CacheTelemetryReporter

/**
 * Assembles the app's [Router] (the graph's key 102) over the navigation host (key 103) and the
 * pages every registered [Navigator] lists.
 */
object AppInitializer {
    /** The page that shows an http or https URI no page claims. */
    private const val WEB_ROUTE = "published-site"

    /** Links that DeepLinkParser reads and no page lists: the task list, the qbot list and a qbot. */
    private val LINK_HOSTS = listOf("alnevio://task-list", "alnevio://qbot_list", "alnevio-mobile://qbot")

    /**
     * The route table maps each page's URIs and web paths to the page; a URI is allowed when its
     * scheme and host are those of a page URI or of a link the link handlers take (the task list, the
     * qbots), or when it is a task's or the task list's web link from a host DeepLinkParser trusts. The URI interceptors are the link handlers: a task's link (or the list's, a new task's)
     * goes to the tasks page with its target left for the shell, a qbot link is handed to the shell
     * as handled. No file shows a page interceptor or monitor of the assembly.
     */
    @JvmStatic
    fun create(
        host: Any,
        navigators: Set<Navigator>,
        authSessionManager: AuthSessionManager,
        telemetry: AnalyticsReporter,
        processLifecycle: Any,
        cacheTelemetry: CacheTelemetryReporter,
    ): Router {
        val pages = navigators.flatMap { navigator -> navigator.entries.filterIsInstance<PageOptions>() }
        val uriRoutes = LinkedHashMap<String, String>()
        val pathRoutes = LinkedHashMap<String, String>()
        for (page in pages) {
            page.uris.forEach { uri -> uriRoutes.putIfAbsent(uri, page.name) }
            page.paths.forEach { path -> pathRoutes.putIfAbsent(path, page.name) }
        }
        val rules = uriRoutes.keys
            .map { Uri.parse(it) }
            .plus(LINK_HOSTS.map { Uri.parse(it) })
            .map { uri -> DeepLinkRule(uri.scheme, uri.host, 12) }
            // The web links DeepLinkParser reads: /m/session/<id> (path left unset) and /m/sessions (prefix left
            // unset), from its trusted hosts.
            .plus(DeepLinkParser.trustedHosts.flatMap { host -> listOf(DeepLinkRule("https", host, 4), DeepLinkRule("https", host, 8)) })
            .distinct()
        val usage = NotificationUsageEnqueuer(
            AppDependencies(cacheTelemetry.telemetry, cacheTelemetry.cacheManager, cacheTelemetry.appScope, cacheTelemetry.authSessionManager),
        )
        val linkHandlers = listOf(
            TasksDeepLinkHandler(NotificationTargetHandler, telemetry, usage),
            QbotDeepLinkHandler(NotificationTargetHandler),
        )
        return Router(
            host as NavigationBridge,
            RouteTable(uriRoutes, pathRoutes, WEB_ROUTE, null),
            DeepLinkRules(rules),
            RouteInterceptors(emptyList(), linkHandlers),
            NavigationThrottle(),
        )
    }
}
