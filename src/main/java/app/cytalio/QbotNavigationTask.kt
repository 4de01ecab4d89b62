package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class QbotNavigationTask(
    private val viewModel: QbotConversationViewModel,
    private val session: QbotRepository,
    private val botId: String,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // Mode 0 opens the matching schedule card; only a resumed view model whose active
            // connection is this same session instance, with a visible list, qualifies.
            0 -> {
                val qbotScheduleList = viewModel.scheduleCards.state.value
                if (viewModel.resumed && viewModel.activeConnection === session && qbotScheduleList.visible) {
                    val qbotSchedule = qbotScheduleList.schedules.firstOrNull { it.id == botId }
                    // No schedule is opened when the list holds no card with this bot id.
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
                        // The repository bot id and this task's bot id are logged as separate
                        // attributes.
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
}
