/*
 * A runnable bound to one session and bot id. When built with a view model, it acts only while the
 * model is resumed and the session is still its active connection. In that case, mode 0 opens the
 * bot's schedule from the visible schedule list, and any other mode logs the result of navigating
 * to the bot's settings screen. When built with a connector instead, it removes the bot's entries
 * from the connector's profile memory cache and ignores the mode.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class QbotNavigationTask private constructor(
    private val owner: QbotConversationViewModel?,
    private val connector: QbotConnector?,
    private val session: QbotRepository,
    private val botId: String,
    private val mode: Int,
) : () -> Unit {
    constructor(viewModel: QbotConversationViewModel, session: QbotRepository, botId: String, mode: Int) :
        this(viewModel, null, session, botId, mode)

    // The shape CacheReleaseCoroutine builds, run by the account: the bot's loaded profile
    // leaves the connector's memory cache (a guess from its name; the frame holds no body).
    constructor(connector: QbotConnector, session: QbotRepository, botId: String, mode: Int) :
        this(null, connector, session, botId, mode)

    override fun invoke() {
        val viewModel = owner ?: run {
            connector?.let { releaseProfile(it) }
            return
        }
        when (mode) {
            0 -> {
                val qbotScheduleList = viewModel.scheduleCards.state.value
                // The identity check against the active connection makes a task created for an
                // earlier session do nothing; a hidden list or a missing schedule with this id
                // also leaves navigation untouched.
                if (viewModel.resumed && viewModel.activeConnection === session && qbotScheduleList.visible) {
                    val qbotSchedule = qbotScheduleList.schedules.firstOrNull { it.id == botId }
                    if (qbotSchedule != null) {
                        viewModel.scheduleManager.openSchedule(botId, viewModel.findLatestItem(botId), qbotSchedule)
                    }
                }
            }
            else -> {
                if (viewModel.resumed) {
                    val activeSession = viewModel.activeConnection
                    if (activeSession === session) {
                        val qbotLifecycleLogger = viewModel.connectionLifecycle
                        val attributes = mapOf(
                            "botId" to (session as QbotRepository).botId,
                            "telemetrySource" to botId
                        )
                        val message = MessageFormatter.format(
                            "qbot_settings event=navigate success=",
                            "message",
                            qbotLifecycleLogger.navigate("qbot-settings", attributes)
                        )
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
                    }
                }
            }
        }
    }

    private fun releaseProfile(connector: QbotConnector) {
        synchronized(connector.profiles.lock) {
            // Only keys that are Pairs whose second element equals the raw bot id are removed; any
            // other key stays. The cache's lock is held so this cannot interleave with other
            // readers of the same map.
            connector.profiles.memoryCache.keys.removeAll { (it as? Pair<*, *>)?.second == botId }
        }
    }
}
