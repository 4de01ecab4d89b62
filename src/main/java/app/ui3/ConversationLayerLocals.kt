package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavBackStackEntry
import app.cytalio.QbotRoutes
import host.MessageHost
import kotlinx.coroutines.CoroutineScope

/*
 * The qbot conversation layering's pieces that renderNavHost, renderContent, renderBody and renderTitle
 * (ConversationNavigation.kt) use.
 */

/** The conversation layer of the qbot host, which draws each conversation entry's body once; null outside the host. */
val LocalConversationLayer = staticCompositionLocalOf<ConversationLayer?> { null }

/** True inside a conversation entry drawn under a covering exchange or task detail screen. */
val LocalCoveredLayer = staticCompositionLocalOf { false }

/**
 * One conversation entry's body: the entry content (PreviewHolder.kt's [entryContent]: the entry as
 * view-model store, lifecycle and saved state, its own overlay manager, the bot section), whose back goes to [onBack].
 */
@Composable
fun EntryContent(entry: NavBackStackEntry, onBack: () -> Unit, routes: QbotRoutes) {
    entryContent(entry, onBack, routes)()
}

/** Shows the deleted exchange's notice once through the message host, then clears the title it came from. */
class TitleMessageSync(
    private val message: String?,
    private val messageHost: MessageHost,
    private val title: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (message == null) return
        messageHost.show(message)
        title.value = null
    }
}
