@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.automation

import androidx.compose.runtime.MutableState
import app.core.AppUtils
import app.chat.CallbackAction
import app.diagnostics.LocalizedStrings
import app.model.ConversationThread
import app.ui.ThemeLocals
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import androidx.compose.runtime.Composer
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
) : (Any?, Any?, Any?, Any?) -> Any {
    /**
     * p1 is the item scope, p2 the index, p3 the composer and p4 the change flags.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any {
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        // Change flags for the item scope and the index.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(p1)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when no relevant flag has changed (146) and skipping is
        // permitted.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val session = items[index]
            composer.startReplaceGroup(-1107188365)
            composer.startReplaceGroup(1903946360)
            // A divider is drawn before every row except the first.
            if (index > 0) {
                K0.B0_2.c(null, 0.0f, ThemeLocals.getThemeLocals(composer).r, composer, 0, 3)
            }
            composer.endReplaceGroup()
            val timestamp = session.createdAt?.toString()
            // A missing or unparseable time falls back to "—".
            val date = if (timestamp != null) {
                AppUtils.formatRelativeTime(timestamp, locale, now, zone, pattern, fallback) ?: "—"
            } else {
                "—"
            }
            val aggregationLocal = AggregationComposables.LocalAggregation
            val sessionId = session.threadId
            // A missing label id gives an empty name rather than null.
            val name = labelResIds.value[sessionId]?.let {
                LocalizedStrings.getLocalizedString(it, arrayOf<Any>(), composer)
            }.orEmpty()
            val unread = session.unread
            // A row counts as running only when its label id is the running-status string.
            val isRunning = labelResIds.value[sessionId] == R.string.automation_running_status
            composer.startReplaceGroup(1903962166)
            val callbacksChanged = composer.changed(onSessionClick) or composer.changed(onItemClick) or composer.changed(session)
            var onClick = composer.rememberedValue()
            // The click lambda is rebuilt only when a callback or the session changes, or on first
            // composition.
            if (callbacksChanged || onClick == Composer.Empty) {
                onClick = CallbackAction(onSessionClick, onItemClick, session, 5)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // Each row is tagged with its session id so it can be located in UI tests.
            val clickable = androidx.compose.ui.platform.a_2.a(
                androidx.compose.foundation.a_2.g(
                    Modifier,
                    false,
                    null,
                    null,
                    onClick as () -> Unit,
                    7,
                ),
                "automation.history.session.$sessionId",
            )
            AggregationComposables.LabeledValue(
                date,
                name,
                unread,
                isRunning,
                clickable,
                composer,
                0,
            )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
