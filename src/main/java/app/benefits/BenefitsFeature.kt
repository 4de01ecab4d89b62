/*
 * Registers the navigation routes of one of two screen groups, picked by which constructor built
 * the instance. Each secondary constructor sets a kind code and keeps its dependencies in untyped
 * fields. Both entries and attach branch on that code, and attach casts the fields back to the
 * types that constructor stored. Kind 0 serves the invitation activities page and an activity-web
 * page that takes a url argument; any other kind serves the benefits center.
 */
package app.benefits

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import app.telemetry.EventTracker
import app.auth3.AuthSessionManager
import app.bot.BotUtils
import app.core.composableWithTransition
import app.diagnostics.AppLocalization
import app.feedback.UserAgentProvider
import app.navigation.NavigationEntry
import app.navigation.PageOptions
import app.navigation.Navigator

class BenefitsFeature private constructor(
    private val kind: Int,
    private val dependency: Any,
    private val navigation: ActivityWebNavigator,
    private val agent: Any,
) : Navigator {
    /**
     * Kind 0 keeps the session manager as dependency and the user agent provider as agent.
     */
    constructor(navigation: ActivityWebNavigator, sessions: AuthSessionManager, userAgent: UserAgentProvider) : this(0, sessions, navigation, userAgent)
    /**
     * Kind 1 keeps localization as dependency and telemetry as agent; the benefits center route
     * casts them back in that order.
     */
    constructor(language: AppLocalization, navigation: ActivityWebNavigator, telemetry: EventTracker) : this(1, language, navigation, telemetry)

    override val entries: List<PageOptions> =
        when (kind) {
            0 -> listOf(
                PageOptions("invitation-activities"),
                PageOptions("activity-web", routeBuilder = app.ui3.SwitchLambda2(9)),
            )
            else -> listOf(PageOptions("benefits-center"))
        }

    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry): Unit = with(builder) {
        when (kind) {
            0 -> {
                composableWithTransition("invitation-activities", ctx) {
                    val sessions = dependency as AuthSessionManager
                    val userAgent = agent as UserAgentProvider
                    ActivityWebScreen(null, sessions, userAgent, navigation, ctx::pop)
                }
                composableWithTransition(
                    "activity-web?url={url}",
                    ctx,
                    listOf(BotUtils.createNavArgument("url") { type = NavType.StringType }),
                ) { entry ->
                    val activityUrl = entry.arguments?.getString("url").orEmpty()
                    val sessions = dependency as AuthSessionManager
                    val userAgent = agent as UserAgentProvider
                    // A missing url argument reaches the screen as an empty string, while the
                    // invitation route passes null.
                    ActivityWebScreen(activityUrl, sessions, userAgent, navigation, ctx::pop)
                }
            }
            else -> {
                composableWithTransition("benefits-center", ctx) {
                    BenefitsCenterScreen(dependency as AppLocalization, navigation, agent as EventTracker, ctx::pop)
                }
            }
        }
    }
}
