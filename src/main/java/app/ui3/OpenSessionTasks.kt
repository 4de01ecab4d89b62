package app.ui3

import app.chat.ChatViewModel
import app.model.MobilePushConfig
import app.navhost.ScreenNavigator
import app.notification.InAppTaskCompletionBannerItem
import app.shell.NavDependencies
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The two coroutines a tapped in-app notification starts (AppService kind 0), written from that call: no file holds
 * their bodies. Each runs the loader of the page it opens once the shell's navigator is ready: a bot's
 * push opens the bot's conversation (QbotConversationSync), a task's banner its detail page (ThreadDetailLoader).
 * The navigation store they take is the shell's dependencies (its router and route port; a guess).
 */

/** Opens the conversation of the bot [botId] that a bot's push ([action]) names. */
class OpenBotSessionTask(
    private val navigation: ScreenNavigator,
    private val viewModel: ChatViewModel,
    private val botId: String,
    private val store: NavDependencies,
    private val action: MobilePushConfig,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        QbotConversationSync(navigation, store.navHostPort, botId, store.router, action).run()
    }
}

/** Opens the detail page of the task that the tapped banner [item] names. */
class OpenTappedSessionTask(
    private val navigation: ScreenNavigator,
    private val item: InAppTaskCompletionBannerItem,
    private val repository: ChatViewModel,
    private val store: NavDependencies,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ThreadDetailLoader(navigation, item, repository, store.router).run()
    }
}
