/*
 * Renders the automation aggregation view: a one-line subtitle above a bordered, rounded,
 * scrollable list whose items come from AutomationHomeScreenContent. The object is itself a
 * composable lambda, so a parent Column calls it and supplies the ColumnScope used to weight the
 * list. A remembered clock state, moved forward by a MidnightTicker, feeds `now` into the list
 * content, and that content is rebuilt only when one of its remember keys changes. The shared
 * MutableState holders (stats, pending, counts, loaded, header, expanded and the rest) are handed
 * through as they are, so the list content and the caller read and write the same state.
 */
package app.automation

import androidx.compose.runtime.MutableState
import app.chat.DateTimeFormats
import app.chat.ui.MidnightTicker
import app.diagnostics.LocalizedStrings
import app.startup2.AppComponent
import app.ui.getThemeLocals
import com.alnevio.mobile.R
import java.time.Instant
import java.time.ZoneId
import androidx.compose.ui.draw.clip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every input is fixed at construction, and invoke() reads none of the state holders itself; it
 * only passes them on to the list content.
 */
class AutomationAggregationSection(
    private val viewModel: AutomationTaskConversationGroup,
    private val sessionsModifier: ColumnScope,
    private val onSessionsClick: () -> Any?,
    private val onPeriodClick: (Any?) -> Any?,
    private val stats: MutableState<AutomationAggregationStats?>,
    private val sessionCounts: Map<String?, Int>,
    private val pending: MutableState<Map<String, Int>>,
    private val sessionsStore: AppComponent,
    private val counts: MutableState<List<Int>>,
    private val loaded: MutableState<List<Int>>,
    private val tint: MutableIntState,
    private val labelColor: MutableState<List<String?>>,
    private val source: AutomationSource,
    private val header: MutableState<Map<String, Any?>?>,
    private val expanded: MutableState<Set<String>>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val timeFormat = DateTimeFormats.timeFormat
        // Inlined rememberRelativeTimeNow(): remembered current-time state and its launched effect.
        // The current time is remembered once per composition slot and starts from Instant.now().
        val nowState = remember { mutableStateOf(Instant.now()) }
        // The midnight ticker updates nowState, so relative dates are recomputed after the day
        // changes.
        // The effect is keyed on Unit, so it starts once and is not relaunched on recomposition.
        LaunchedEffect(Unit) { MidnightTicker(nowState).run() }
        // Reading the value during composition subscribes this composable, so each tick recomposes
        // it and changes the `now` key used below.
        val now = nowState.value
        // The zone and locale are read on every recomposition and are also remember keys, so a
        // changed system zone or app locale rebuilds the list content on the next recomposition.
        val zone = ZoneId.systemDefault()
        val locale = AutomationScreen.currentLocale()
        // Both strings are resolved on each composition and given to the list content as its
        // pattern and fallback.
        val pattern = LocalizedStrings.getLocalizedString(R.string.automation_just_now)
        val fallback = LocalizedStrings.getLocalizedString(R.string.automation_label_none)
        val subtitle = AggregationComposables.aggregationSubtitle(viewModel)
        val subtitleColor = getThemeLocals().textSecondary
        val subtitleFontSize = 13.sp
        val subtitleLineHeight = 20.sp
        val modifier = Modifier
        val subtitleModifier = modifier.fillMaxWidth(1.0f).testTag(
            "automation.aggregation.subtitle",
        )
        val subtitleHorizontalPadding = 36f
        val spacing = 16f
        // The subtitle shows one ellipsized line (overflow 2, maxLines 1), with 36 of horizontal padding, 12 above and 16
        // below.
        Text(
            subtitle,
            subtitleModifier.padding(
                subtitleHorizontalPadding.dp,
                12.dp,
                subtitleHorizontalPadding.dp,
                spacing.dp,
            ),
            color = subtitleColor,
            fontSize = subtitleFontSize,
            lineHeight = subtitleLineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // weight(1f) exists only in the parent's ColumnScope, so the list takes the height left
        // under the subtitle; the caller must be a Column whose scope is sessionsModifier.
        val sessionsBase = with(sessionsModifier) { modifier.weight(1f) }.fillMaxWidth(1.0f)
        val cornerRadius = 20f
        // The 20 used as corner radius is also the horizontal inset. Padding comes first so the
        // border and clip sit inside that inset, and clip follows border so the list rows are cut
        // to the same rounded shape the 0.5 dp border outlines.
        val sessionsListModifier = (
            sessionsBase.padding(horizontal = cornerRadius.dp).border(
                    0.5f.dp,
                    getThemeLocals().divider,
                    RoundedCornerShape((cornerRadius).dp),
                ).clip(
                RoundedCornerShape((cornerRadius).dp),
            )
        ).testTag("automation.aggregation.sessions")
        // The vertical padding goes inside the scrollable content, so the first and last rows
        // start 16 dp from the rounded edge yet still scroll under it.
        val contentPadding = PaddingValues(vertical = spacing.dp)
        // The item lambda is recreated only when a key changes; because `now` is a key, a midnight
        // tick yields a new lambda and the LazyColumn receives item content carrying the new date.
        val content = remember(locale, now, zone, pattern, fallback, onSessionsClick, onPeriodClick, stats,
            sessionCounts, pending, sessionsStore, counts, loaded, tint, labelColor, source) {
            AutomationHomeScreenContent(
                header = header,
                onSessionsClick = onSessionsClick,
                onPeriodClick = onPeriodClick,
                locale = locale,
                now = now,
                zone = zone,
                pattern = pattern,
                fallback = fallback,
                expanded = expanded,
                stats = stats,
                sessionCounts = sessionCounts,
                sessionsStore = sessionsStore,
                pending = pending,
                counts = counts,
                loaded = loaded,
                tint = tint,
                labelColor = labelColor,
                source = source,
            )
        }
        LazyColumn(
            sessionsListModifier,
            contentPadding = contentPadding,
            content = content,
        )
    }
}
