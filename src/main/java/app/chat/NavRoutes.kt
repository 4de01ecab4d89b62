/*
 * Provides navigation pages chosen by kind. Each instance lists the page options for its kind and
 * registers the matching composable destinations on a NavGraphBuilder. Each page name in entries
 * equals the part of the route that attach registers before "?", for example "published-site" and
 * "published-site?title={title}&url={url}". Any arguments are declared in the route as query
 * parameters, and every declared name is also built into a navigation argument. The content comes
 * from ComposableDestination, using an index that differs per destination.
 */
package app.chat

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavGraphBuilder
import app.bot.BotUtils
import androidx.navigation.compose.composable
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.cytalio.ColumnLists

/**
 * One kind per feature area. Kind 3 is the only kind that yields two pages.
 */
class NavRoutes(private val kind: Int) : Navigator {

    /**
     * A getter, so each read builds a new list.
     */
    override val entries: List<PageOptions> get() =
        when (kind) {
            // Kind 1 pairs a single page with the seven-argument conversation-content route below.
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
            // Kind 3 lists both automation pages, and only the detail page gets a route builder.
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
            // Kind 5 has no route builder, matching the argument-free auth/feedback route
            // registered in attach.
            5 -> ColumnLists.listOfOne(
                PageOptions("auth/feedback")
            )
            else -> ColumnLists.listOfOne(
                PageOptions("archive")
            )
        }

    /**
     * Registers the destinations for this instance's kind on the builder, with content from the
     * given entry.
     */
    override fun attach(
        builder: NavGraphBuilder,
        entry: NavigationEntry,
    ) {
        when (kind) {
            // Kind 0 reaches the else branch of entries, which also yields "archive".
            0 -> builder.composable(
                route = "archive",
                arguments = emptyList(),
                content = ComposableDestination(entry, 0).navContent,
            )
            // The list of seven names is mapped, so each query parameter gets an argument built
            // with ChatPredicate(13).
            1 -> builder.composable(
                route = "conversation-content?sessionId={sessionId}&messageId={messageId}&seq={seq}&section={section}&digest={digest}&prefixLength={prefixLength}&prefixDigest={prefixDigest}",
                arguments = listOf(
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
                content = ComposableDestination(entry, 2).navContent,
            )
            // Title and url each get their own argument lambda, 22 and 23.
            2 -> builder.composable(
                route = "published-site?title={title}&url={url}",
                arguments = listOf(
                    BotUtils.createNavArgument(
                        "title",
                        LambdaDispatcher2(22),
                    ),
                    BotUtils.createNavArgument(
                        "url",
                        LambdaDispatcher2(23),
                    ),
                ),
                content = ComposableDestination(entry, 3).navContent,
            )
            // Kind 3 makes two composable calls so that both automation routes exist in the same
            // graph.
            3 -> {
                builder.composable(
                    route = "automations",
                    arguments = emptyList(),
                    content = ComposableDestination(entry, 4).navContent,
                )
                builder.composable(
                    route = "automation-detail?automationID={automationID}&fromConversation={fromConversation}",
                    arguments = listOf(
                        BotUtils.createNavArgument(
                            "automationID",
                            MultiCaseLambda(24),
                        ),
                        BotUtils.createNavArgument(
                            "fromConversation",
                            MultiCaseLambda(25),
                        ),
                    ),
                    content = ComposableDestination(entry, 5).navContent,
                )
            }
            // The error page takes only missingTarget.
            4 -> builder.composable(
                route = "__alnevio_error_page__?missingTarget={missingTarget}",
                arguments = ColumnLists.listOfOne(
                    BotUtils.createNavArgument(
                        "missingTarget",
                        app.auth3.LambdaDispatcher(4),
                    )
                ),
                content = ComposableDestination(entry, 6).navContent,
            )
            else -> builder.composable(
                route = "auth/feedback",
                arguments = emptyList(),
                content = ComposableDestination(entry, 7).navContent,
            )
        }
    }
}
