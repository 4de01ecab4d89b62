/*
 * Registers the settings area's navigation destinations. It lists each page's options, with
 * deep-link URIs and a path for the legal web page and route builders for feedback and legal web.
 * It then adds a composable route for each page to a nav graph builder. Attaching first validates
 * the host's settings entries and passes them to the main settings page. If validation fails, it
 * logs a failure code and rethrows. Most query arguments carry defaults, so callers may leave them
 * out.
 */
package app.settings

import app.core.addNavigationRoute
import app.diagnostics.AppLogger
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import settings.SettingsEntries as TaskSource
import app.ui.ImagePagerContent
import util.AppUtils

/**
 * The host supplies the entries that attach validates, and this graph is handed to several pages.
 */
class SettingsNavGraph(
    @JvmField val navigator: ComposableCache,
    val host: TaskSource,
) : Navigator {
    /**
     * Only feedback and legal-web get route builders, and only legal-web declares deep-link URIs
     * and a path. The other eight pages carry just a name.
     */
    override val entries: List<PageOptions> = listOf(
        PageOptions("settings"),
        PageOptions("usage"),
        PageOptions("cache-cleanup"),
        PageOptions("notification-settings"),
        PageOptions("integrations"),
        PageOptions("account-security"),
        PageOptions("about"),
        PageOptions("feedback", routeBuilder = ::feedbackRoute),
        PageOptions("debug-settings"),
        PageOptions(
            "legal-web",
            uris = listOf(
                "alnevio://legal-web",
                "alnevio-mobile://legal-web",
            ),
            paths = listOf("/m/legal-web"),
            routeBuilder = ::legalWebRoute,
        ),
    )

    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry) {
        // Validation runs before any route is added, so invalid metadata stops the whole graph
        // from being built.
        val validatedEntries = try {
            AppUtils.validateSettingsEntries(host)
        } catch (cause: IllegalArgumentException) {
            // The failure code is the first word of the exception message.
            val failureCode = cause.message?.substringBefore(' ') ?: "SETTINGS_ENTRY_METADATA_INVALID"
            // Only the code and the exception class name are logged. A message "BAD_ORDER at 3"
            // gives code=BAD_ORDER, and a null message falls back to the fixed code.
            AppLogger.info(
                "Alnevio.Settings",
                buildString {
                    append("settings_entry_resolution_failed")
                    append(" code=").append(failureCode)
                    append(" error_type=").append(cause::class.java.simpleName)
                },
            )
            // The exception is rethrown so the caller still sees the failure, because logging does
            // not recover from it.
            throw cause
        }
        // The main page takes an optional returnToTaskList flag, which is false when absent, and
        // renders the pager with the validated entries and this graph.
        builder.addNavigationRoute(
            "settings?returnToTaskList={returnToTaskList}",
            ctx,
            listOf(
                navArgument("returnToTaskList") {
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) {
            ImagePagerContent(
                graph = this@SettingsNavGraph,
                ctx = ctx,
                entries = validatedEntries,
            )
        }
        builder.addNavigationRoute("usage", ctx) { UsagePlaceholder(ctx) }
        builder.addNavigationRoute("cache-cleanup", ctx) { CacheCleanupPlaceholder(ctx) }
        builder.addNavigationRoute("notification-settings", ctx) { NotificationsPlaceholder(ctx) }
        // Integrations and debug settings get this graph as well as the context, unlike the other
        // plain pages.
        builder.addNavigationRoute("integrations", ctx) {
            IntegrationsPlaceholder(ctx, this@SettingsNavGraph)
        }
        builder.addNavigationRoute("account-security", ctx) { AccountPlaceholder(ctx) }
        builder.addNavigationRoute("about", ctx) { AboutPlaceholder(ctx) }
        // Title and url have no default, unlike showShare, which is false when left out.
        builder.addNavigationRoute(
            "legal-web?title={title}&url={url}&showShare={showShare}",
            ctx,
            listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("url") { type = NavType.StringType },
                navArgument("showShare") {
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) { LegalWebPlaceholder(ctx) }
        // Each string argument defaults to empty and screenshotDetectedAtMs defaults to 0L, so any
        // of them can be left out of the query. Arguments are matched by name, not by their order
        // in the pattern.
        builder.addNavigationRoute(
            "feedback?source={source}&sessionId={sessionId}&screenshotUri={screenshotUri}&screenshotEventId={screenshotEventId}&screenshotDetectedAtMs={screenshotDetectedAtMs}&environmentType={environmentType}",
            ctx,
            listOf(
                navArgument("source") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("environmentType") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("sessionId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("screenshotUri") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("screenshotEventId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("screenshotDetectedAtMs") {
                    type = NavType.LongType
                    defaultValue = 0L
                },
            ),
        ) { FeedbackPlaceholder(ctx) }
        builder.addNavigationRoute("debug-settings", ctx) {
            DebugSettingsPlaceholder(this@SettingsNavGraph, ctx)
        }
    }
}
