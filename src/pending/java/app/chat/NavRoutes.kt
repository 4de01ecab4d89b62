package app.chat

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavGraphBuilder
import app.bot.BotUtils
import app.core.AppUtils
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.cytalio.ColumnLists

/**
 * kind selects one route group; entries and attach must agree on the route names for each kind.
 */
class NavRoutes(private val kind: Int) : Navigator {

    /**
     * Kind 0 has no case here, so it falls through to the archive entry, matching attach case 0.
     */
    override val entries: List<PageOptions> =
        when (kind) {
            1 -> ColumnLists.listOfOne(
                PageOptions(
                    "conversation-content",
                    routeBuilder = ChatPredicate(12),
                )
            )
            2 -> ColumnLists.listOfOne(
                PageOptions(
                    "published-site",
                    routeBuilder = LambdaDispatcher2(24),
                )
            )
            3 -> listOf(
                PageOptions("automations"),
                PageOptions(
                    "automation-detail",
                    routeBuilder = MultiCaseLambda(23),
                ),
            )
            4 -> ColumnLists.listOfOne(
                PageOptions(
                    "__alnevio_error_page__",
                    routeBuilder = app.auth3.LambdaDispatcher(3),
                )
            )
            // Kind 5 lists auth/feedback, and attach registers it in its else branch.
            5 -> ColumnLists.listOfOne(
                PageOptions("auth/feedback")
            )
            else -> ColumnLists.listOfOne(
                PageOptions("archive")
            )
        }

    override fun attach(
        builder: NavGraphBuilder,
        entry: NavigationEntry,
    ) {
        // In attach, any kind other than 0 to 4 registers auth/feedback, while in entries any
        // unlisted kind lists archive.
        when (kind) {
            0 -> AppUtils.addNavigationRouteDefault(
                builder = builder,
                route = "archive",
                navigationEntry = entry,
                args = null,
                content = composableLambdaInstance(-2010184819, true, ComposableDestination(entry, 0)),
            )
            // Every query placeholder in the route has a matching argument from the list below,
            // all built with the same ChatPredicate(13).
            1 -> AppUtils.addNavigationRouteDefault(
                builder = builder,
                route = "conversation-content?sessionId={sessionId}&messageId={messageId}&seq={seq}&section={section}&digest={digest}&prefixLength={prefixLength}&prefixDigest={prefixDigest}",
                navigationEntry = entry,
                args = listOf(
                    "sessionId",
                    "messageId",
                    "seq",
                    "section",
                    "digest",
                    "prefixLength",
                    "prefixDigest",
                ).map { argumentName ->
                    BotUtils.createNavArgument(
                        argumentName,
                        ChatPredicate(13),
                    )
                },
                content = composableLambdaInstance(1094763021, true, ComposableDestination(entry, 2)),
            )
            2 -> AppUtils.addNavigationRouteDefault(
                builder = builder,
                route = "published-site?title={title}&url={url}",
                navigationEntry = entry,
                args = listOf(
                    BotUtils.createNavArgument(
                        "title",
                        LambdaDispatcher2(22),
                    ),
                    BotUtils.createNavArgument(
                        "url",
                        LambdaDispatcher2(23),
                    ),
                ),
                content = composableLambdaInstance(713127789, true, ComposableDestination(entry, 3)),
            )
            // Kind 3 registers two destinations, matching the two entries listed for it.
            3 -> {
                AppUtils.addNavigationRouteDefault(
                    builder = builder,
                    route = "automations",
                    navigationEntry = entry,
                    args = null,
                    content = composableLambdaInstance(-505514027, true, ComposableDestination(entry, 4)),
                )
                // Both query arguments are declared so the detail page resolves with or without
                // them.
                AppUtils.addNavigationRouteDefault(
                    builder = builder,
                    route = "automation-detail?automationID={automationID}&fromConversation={fromConversation}",
                    navigationEntry = entry,
                    args = listOf(
                        BotUtils.createNavArgument(
                            "automationID",
                            MultiCaseLambda(24),
                        ),
                        BotUtils.createNavArgument(
                            "fromConversation",
                            MultiCaseLambda(25),
                        ),
                    ),
                    content = composableLambdaInstance(1798588926, true, ComposableDestination(entry, 5)),
                )
            }
            // The error page route takes missingTarget, the one argument declared for it.
            4 -> AppUtils.addNavigationRouteDefault(
                builder = builder,
                route = "__alnevio_error_page__?missingTarget={missingTarget}",
                navigationEntry = entry,
                args = ColumnLists.listOfOne(
                    BotUtils.createNavArgument(
                        "missingTarget",
                        app.auth3.LambdaDispatcher(4),
                    )
                ),
                content = composableLambdaInstance(925970138, true, ComposableDestination(entry, 6)),
            )
            else -> AppUtils.addNavigationRouteDefault(
                builder = builder,
                route = "auth/feedback",
                navigationEntry = entry,
                args = null,
                content = composableLambdaInstance(-193587334, true, ComposableDestination(entry, 7)),
            )
        }
    }
}
