/*
 * Waits until the navigator signals readiness, then records a qbot-conversation screen event
 * carrying the business and bot ids, unless the route cache already holds that route for this bot.
 * run must be called from a coroutine and suspends until readiness.
 */
package app.ui3

import app.model.MobilePushConfig
import app.navhost.ScreenNavigator
import app.auth3.NavigationRouter
import app.navigation.Router
import app.shell.ScreenEvent
import kotlinx.coroutines.flow.first

internal class QbotConversationSync(
    private val owner: ScreenNavigator,
    private val cache: NavigationRouter,
    private val botId: String,
    private val requestSink: Router,
    private val session: MobilePushConfig,
) {
    suspend fun run() {
        owner.readyFlow.first()
        // Only report the conversation screen when it is not already open for this bot.
        if (!cache.hasRoute("qbot", "qbot-conversation", "botId", botId)) {
            val params = mapOf(
                "bizId" to session.bizId,
                "botId" to botId,
            )
            requestSink.record(ScreenEvent("qbot-conversation", null, params, null, null, "qbot"))
        }
    }
}
