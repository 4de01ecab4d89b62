package app.core

import androidx.compose.animation.core.animateFloat
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import androidx.compose.ui.graphics.vector.ImageVector
import app.chat.ui.formatMessageTimestamp
import app.telemetry.EventTracker
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Small top-level helpers that R8 merged into one class; its members are unrelated to each other.
 * Only the members whose job the callers show are here.
 */
object AppUtils {
    /** The outlined "highlight off" icon, built on first use by HighlightOffIconComposable and reused after. */
    @JvmField
    var cachedConfig: ImageVector? = null

    /** Sends one named analytics event with its properties to the tracker. */
    @JvmStatic
    fun sendAnalyticsEvent(tracker: EventTracker, event: String, properties: Map<String, Any?>) {
        tracker.track(event, properties)
    }

    /** The ids with surrounding whitespace trimmed and blank ones dropped; null when none is left. */
    @JvmStatic
    fun trimNonEmpty(ids: List<String>): List<String>? =
        ids.map(String::trim).filter(String::isNotEmpty).ifEmpty { null }

    /**
     * An ISO-8601 instant as the message timestamps show it: "HH:mm" today, "[yesterdayLabel] HH:mm"
     * yesterday, else "[datePattern] HH:mm"; null when [timestamp] does not parse.
     */
    @JvmStatic
    fun formatRelativeTime(
        timestamp: String,
        locale: Locale,
        now: Instant,
        zone: ZoneId,
        datePattern: String,
        yesterdayLabel: String,
    ): String? {
        val at = try {
            Instant.parse(timestamp)
        } catch (cause: DateTimeParseException) {
            return null
        }
        return formatMessageTimestamp(at, now, zone, locale, yesterdayLabel, datePattern)
    }

    /**
     * A qbot card's retry (QbotItemInvoker recomposes it): the card's retry button for [item] once the submit
     * sent at [sentAtMillis] has waited [timeoutMillis] without a result; nothing before that.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotRetryButton(
        item: com.alnevio.mobile.features.qbot.QbotItem,
        draft: app.cytalio.QbotCardDraft,
        panel: app.cytalio.QbotPanelState,
        sentAtMillis: Long,
        timeoutMillis: Long = 30_000L,
    ) {
        var due by androidx.compose.runtime.remember(item.id, sentAtMillis, timeoutMillis) {
            androidx.compose.runtime.mutableStateOf(System.currentTimeMillis() >= sentAtMillis + timeoutMillis)
        }
        androidx.compose.runtime.LaunchedEffect(item.id, sentAtMillis, timeoutMillis) {
            val wait = sentAtMillis + timeoutMillis - System.currentTimeMillis()
            if (wait > 0L) kotlinx.coroutines.delay(wait)
            due = true
        }
        if (due) app.cytalio.status.QbotRetryButton(item, draft, panel)
    }

    /**
     * A qbot card's status label (TimedActionRunner's kinds 0 and 1): the draft's outcome at [fontSizeSp] with
     * [lineHeightSp] line height; nothing while the draft has none.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotStatusLabel(draft: app.cytalio.QbotCardDraft, fontSizeSp: Long = 14L, lineHeightSp: Long = 20L) {
        app.cytalio.status.QbotOutcomeText(
            draft,
            (fontSizeSp.toFloat()).sp,
            (lineHeightSp.toFloat()).sp,
        )
    }

    /** A qbot toolbar's icon button (ArtifactActionRunner's kind 0): [icon] drawn [sizeSp] units large. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotIconButton(icon: app.ui.IconGlyph, sizeSp: Int, enabled: Boolean, onClick: () -> Unit) {
        val colors = app.ui.getThemeLocals()
        androidx.compose.material3.IconButton(onClick = onClick, enabled = enabled) {
            app.ui.drawGlyph(
                icon,
                (sizeSp.toFloat()).sp,
                if (enabled) colors.textPrimary else colors.textSecondary,
                androidx.compose.ui.Modifier,
            )
        }
    }

    /**
     * A qbot option's check frame (PreferenceActionRunner's kind 0): [content] in a rounded frame whose border is
     * the accent colour while [checked], else the divider colour.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotCheckFrame(checked: Boolean, content: @androidx.compose.runtime.Composable () -> Any?) {
        val colors = app.ui.getThemeLocals()
        val shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .border(if (checked) 2.dp else 1.dp, if (checked) colors.accent else colors.divider, shape)
                .padding(12.dp),
        ) { content() }
    }

    /**
     * The threads a session list shows under the account's active desktop source
     * [activeDesktopEnvironmentType] (ALNEVIO or IDE), by the rule the environment catalog applies to
     * environments (filterVisibleEnvironments): sessions of the other desktop environment are hidden;
     * editor agents, the environments that are not local and sessions of no known environment stay.
     * The order is kept.
     */
    @JvmStatic
    fun filterThreadsForEnvironment(
        threads: List<app.model.ConversationThread>,
        activeDesktopEnvironmentType: app.model.EnvironmentType,
    ): ArrayList<app.model.ConversationThread> =
        threads.filterTo(ArrayList()) { thread ->
            val type = thread.environmentType
            type == null || type == app.model.EnvironmentType.EDITOR_AGENT || !type.isLocal || type == activeDesktopEnvironmentType
        }

    /** Where a qbot question card stands among its questions ("2/5": [index] counts from 0), under its options (IndexedActionTask kind 0). */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotHintText(index: Int, count: Int) {
        androidx.compose.material3.Text(
            text = "${index + 1}/$count",
            color = app.ui.getThemeLocals().textTertiary,
            fontSize = 12.sp,
        )
    }

    /**
     * The bot's activity line (ChatStatusLambda restarts it): [label] pulsing while the activity runs, with the
     * seconds from [startTime] to [endTime] (epoch millis) once it has run a second or more.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotActivityShimmer(label: String, startTime: Long, endTime: Long, modifier: androidx.compose.ui.Modifier) {
        val transition = androidx.compose.animation.core.rememberInfiniteTransition(label = "qbotActivity")
        val alpha = transition.animateFloat(
            initialValue = 0.4f,
            targetValue = 1f,
            animationSpec = androidx.compose.animation.core.infiniteRepeatable<Float>(
                androidx.compose.animation.core.tween(900),
                androidx.compose.animation.core.RepeatMode.Reverse,
            ),
            label = "qbotActivityAlpha",
        )
        val seconds = ((endTime - startTime) / 1000L).coerceAtLeast(0L)
        androidx.compose.material3.Text(
            text = if (seconds > 0L) "$label · ${seconds}s" else label,
            color = app.ui.getThemeLocals().textSecondary,
            fontSize = 13.sp,
            modifier = modifier.graphicsLayer { this.alpha = alpha.value },
        )
    }

    /** The bot's activity as a plain label (ChatDialogLambda kind 0): in the primary text colour while [active], muted after. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotActivityLabel(label: String, modifier: androidx.compose.ui.Modifier, active: Boolean) {
        val colors = app.ui.getThemeLocals()
        androidx.compose.material3.Text(
            text = label,
            color = if (active) colors.textPrimary else colors.textTertiary,
            fontSize = 13.sp,
            maxLines = 1,
            modifier = modifier,
        )
    }

    // ---- The qbot card's question list (QbotQuestionContent calls it; ScreenContentLambda mode 2 is its frame) ----
    /**
     * A qbot card's questions: each question's title, the pending one ([pendingIndex]) in bold while the card is not
     * [done], and under each the answer the [draft] holds for it. (A guess: no file shows the body.)
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun QbotQuestionList(
        items: List<com.alnevio.mobile.features.qbot.QbotQuestion>,
        draft: app.cytalio.QbotCardDraft,
        pendingIndex: Int?,
        done: Boolean,
    ) {
        androidx.compose.foundation.layout.Column {
            items.forEachIndexed { index, question ->
                androidx.compose.material3.Text(
                    question.title,
                    fontWeight = if (!done && index == pendingIndex) androidx.compose.ui.text.font.FontWeight.Bold else null,
                )
                draft.answers[question.id]?.let { androidx.compose.material3.Text(it.toString()) }
            }
        }
    }

    // ---- The labelled field app.feedback2.LabeledLambda (kind 1) restarts, in its Java call form ----
    /**
     * A one-line text field over [value] (changes to [onValueChange]), off unless [enabled], labelled [label].
     * (A guess from its name and arguments.)
     */
    @JvmStatic
    fun LabeledTextInput(
        value: String,
        enabled: Boolean,
        label: String,
        onValueChange: (String) -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0004, changed, app.feedback2.LabeledLambda(value, enabled, label, onValueChange, changed)) {
        androidx.compose.material3.OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = true,
            label = { androidx.compose.material3.Text(label) },
        )
    }
}
