/*
 * Renders one session row of the automation history list inside a LazyColumn: a divider before
 * every row but the first, a relative date, a label looked up by thread id, the unread flag and a
 * running marker, all drawn by AggregationComposables.LabeledValue. Tapping a row calls
 * onSessionClick and then onItemClick with that thread.
 */
package app.automation

import androidx.compose.runtime.MutableState
import app.core.AppUtils
import app.diagnostics.LocalizedStrings
import app.model.ConversationThread
import app.ui.getThemeLocals
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier

class AutomationHistoryItemRenderer(
    private val items: List<ConversationThread>,
    private val onSessionClick: () -> Any?,
    private val onItemClick: (Any?) -> Any?,
    private val locale: Locale,
    private val now: Instant,
    private val zone: ZoneId,
    private val pattern: String,
    private val fallback: String,
    private val labelResIds: MutableState<Map<String, Int?>>,
) {
    /** The row at [index] of the history list (a LazyColumn item; [index] within items). */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
            // index must lie within items, or this throws IndexOutOfBoundsException.
            val session = items[index]
            // For N rows this draws N - 1 dividers; three rows get dividers above rows 1 and 2
            // only.
            if (index > 0) {
                HorizontalDivider(color = getThemeLocals().divider)
            }
            // A missing createdAt and a null result from formatRelativeTime both show "—".
            val timestamp = session.createdAt?.toString()
            val date = if (timestamp != null) {
                AppUtils.formatRelativeTime(timestamp, locale, now, zone, pattern, fallback) ?: "—"
            } else {
                "—"
            }
            val sessionId = session.threadId
            // The map holds string resource ids; a thread with no entry or with a null id gets an
            // empty name.
            val name = labelResIds.value[sessionId]?.let {
                LocalizedStrings.getLocalizedString(it, arrayOf<Any>(), currentComposer)
            }.orEmpty()
            val unread = session.unread
            // True only when the mapped id equals the running status string, so the same map
            // drives both the name and the running marker.
            val isRunning = labelResIds.value[sessionId] == R.string.automation_running_status
            // Remembering the lambda keyed on both callbacks and the session keeps the same
            // instance across recompositions of an unchanged row.
            val onClick = remember(onSessionClick, onItemClick, session) {
                { onSessionClick(); onItemClick(session); Unit }
            }
            val clickable = Modifier.clickable(onClick = onClick).testTag(
                "automation.history.session.$sessionId",
            )
            AggregationComposables.LabeledValue(
                date,
                name,
                unread,
                isRunning,
                clickable,
                currentComposer,
                0,
            )
    }
}
