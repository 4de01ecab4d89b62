package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cytalio.QbotHalfScreenTracker
import app.cytalio.TelemetryHost
import app.cytalio.TelemetryTracker
import app.settings.rememberAppComponent
import app.telemetry.AnalyticsTracker
import app.telemetry.EventTracker
import kotlinx.coroutines.CoroutineScope

/**
 * The telemetry of one task detail presentation ([presentationType], also its page id) of a bot's task, opened from
 * [source]: its events go through the graph's event tracker for the user signed in when it was made, and stop once
 * that session ends. Made again when the bot, task or source changes.
 */
@Composable
internal fun AnalyticsTracker.rememberDetailTelemetry(
    botId: String?,
    taskId: String?,
    source: String?,
    presentationType: String,
): QbotHalfScreenTracker {
    val component = rememberAppComponent()
    return remember(botId, taskId, source, presentationType) {
        val session = component.authSessionManager()
        val host = TelemetryHost(session, component.eventTrackerProvider.get() as EventTracker)
        QbotHalfScreenTracker(
            TelemetryTracker(host, presentationType, botId, source, session.getSessionSnapshot()),
            taskId,
            presentationType,
        )
    }
}

/**
 * The task detail route's effect keyed on its back stack entry. Only its frame stands (a suspend
 * lambda that captures nothing, made with its arity and no continuation), no body: it does nothing.
 */
internal class TaskDetailEntryEffect(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Unit
}

/**
 * The analytics around a qbot task detail sheet's content (DetailScreenContent kind 1). Its callers name only
 * the call: no file reads a value it would provide, so it draws [content] as it is.
 */
@Composable
fun AnalyticsTracker.Provider(content: @Composable () -> Unit) {
    content()
}
