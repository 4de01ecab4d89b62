/*
 * Registers the voice history detail destination in the navigation graph and renders
 * VoiceHistoryDetailScreen for it. The screen receives this route, so it can reach the repository
 * and other dependencies held here. The destination takes a conversation id and title as strings
 * and pinned, archived and fresh flags as booleans, all as query arguments.
 */
package app.voice6

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.routing.addNavigationRouteDefault
import app.voice3.ActiveKeyGate
import app.voice3.SuspendTask
import app.voice3.VoiceMessageRepository
import app.voice4.CaptionMerger

class VoiceHistoryDetailRoute(
    val repository: VoiceMessageRepository,
    val store: JsonOptions,
    val client: CaptionMerger,
    val settings: SuspendTask,
    val history: ActiveKeyGate,
    val transcriptController: CacheHolder,
) : Navigator {
    /**
     * Exposes a single page option, named voice-history-detail.
     */
    override val entries = listOf(PageOptions(name = "voice-history-detail", routeBuilder = app.auth3.LambdaDispatcher(10)))

    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry) = with(builder) {
        // Every argument has a default, so navigating with some or none of them set yields an
        // empty id and title and false flags for whatever is missing.
        addNavigationRouteDefault(
            route = "voice-history-detail?voiceConversationId={voiceConversationId}&voiceConversationTitle={voiceConversationTitle}" +
                "&voicePinned={voicePinned}&voiceArchived={voiceArchived}&voiceFresh={voiceFresh}",
            ctx = ctx,
            navArguments = listOf(
                navArgument("voiceConversationId") { type = NavType.StringType; defaultValue = "" },
                navArgument("voiceConversationTitle") { type = NavType.StringType; defaultValue = "" },
                navArgument("voicePinned") { type = NavType.BoolType; defaultValue = false },
                navArgument("voiceFresh") { type = NavType.BoolType; defaultValue = false },
                navArgument("voiceArchived") { type = NavType.BoolType; defaultValue = false },
            ),
            content = { entry ->
                VoiceHistoryDetailScreen(
                    route = this@VoiceHistoryDetailRoute,
                    ctx = ctx,
                    entry = entry,
                )
            },
        )
    }
}
