package app.tracking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * The page-view tracker of one bot page (BotSectionContent's child bot page): which bot and task it shows, where it
 * was opened from and what kind of page it is. No file holds its body; it records the view in the app's log, as
 * app.analytics.AnalyticsTracker does (guess).
 */
class BotTracker(val botId: String?, val taskId: String?, val source: String, val type: String) {
    fun trackView() {
        AppLogger.log(LogLevel.INFO, "Alnevio.Qbot", "qbot page view source=$source type=$type bot=$botId task=$taskId", null)
    }
}

/** One tracker per bot, task, source and page kind for as long as the page stays composed. */
@Composable
fun rememberBotTracker(botId: String?, taskId: String?, source: String, type: String): BotTracker =
    remember(botId, taskId, source, type) { BotTracker(botId, taskId, source, type) }
