package app.automation

import androidx.compose.runtime.MutableState
import app.chat.DateTimeFormats
import app.chat.MidnightTicker
import app.diagnostics.LocalizedStrings
import app.startup2.AppComponent
import app.ui.ThemeLocals
import java.time.Instant
import java.time.ZoneId
import androidx.compose.ui.draw.clip
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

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
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt() and 3
        // A masked value of 2 means nothing has changed, so the whole section is skipped.
        if (changed == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        val timeFormat = DateTimeFormats.timeFormat
        // Inlined rememberRelativeTimeNow(): remembered current-time state and its launched effect.
        composer.startReplaceGroup(965979206)
        composer.startReplaceGroup(1429596918)
        // The current time is remembered once per composition slot and starts from Instant.now().
        var nowHolder = composer.rememberedValue()
        val empty = Composer.Empty
        if (nowHolder == empty) {
            nowHolder = mutableStateOf(Instant.now())
            composer.updateRememberedValue(nowHolder)
        }
        val nowState = nowHolder as MutableState<Instant>
        composer.endReplaceGroup()
        composer.startReplaceGroup(1429599570)
        var ticker = composer.rememberedValue()
        // The midnight ticker updates nowState, so relative dates are recomputed after the day
        // changes.
        if (ticker == empty) {
            ticker = MidnightTicker(nowState, null)
            composer.updateRememberedValue(ticker)
        }
        composer.endReplaceGroup()
        // The effect is keyed on Unit, so it starts once and is not relaunched on recomposition.
        LaunchedEffect(Unit, ticker as (Any?, Any?) -> Any?, composer, 0)
        val now = nowState.value
        composer.endReplaceGroup()
        val zone = ZoneId.systemDefault()
        // The locale and the two strings are read every time, so a change in language invalidates
        // the content lambda below.
        val locale = AutomationScreen.currentLocale(composer)
        val pattern = LocalizedStrings.getLocalizedString(R.string.automation_just_now, arrayOf<Any>(), composer)
        val fallback = LocalizedStrings.getLocalizedString(R.string.automation_label_none, arrayOf<Any>(), composer)
        val subtitle = AggregationComposables.aggregationSubtitle(viewModel, composer)
        val subtitleColor = ThemeLocals.getThemeLocals(composer).l
        val subtitleFontSize = app.sellerel.H_2.F(13)
        val subtitleLineHeight = app.sellerel.H_2.F(20)
        val modifier = Modifier
        val subtitleModifier = androidx.compose.ui.platform.a_2.a(
            androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
            "automation.aggregation.subtitle",
        )
        val subtitleHorizontalPadding = 36f
        val spacing = 16f
        // The subtitle shows at most 2 lines, with 36 of horizontal padding, 12 above and 16
        // below.
        K0.V0_2.b(
            subtitle,
            androidx.compose.foundation.layout.a_2.p(
                subtitleModifier,
                subtitleHorizontalPadding,
                12f,
                subtitleHorizontalPadding,
                spacing,
            ),
            subtitleColor,
            subtitleFontSize,
            null,
            null,
            null,
            0L,
            null,
            null,
            subtitleLineHeight,
            2,
            false,
            1,
            0,
            null,
            null,
            composer,
            3072,
            3126,
            119792,
        )
        // The caller's modifier is chained before the full-width fill.
        val sessionsBase = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.ColumnScope.b(sessionsModifier, modifier), 1.0f)
        val cornerRadius = 20f
        // The list gets a 0.5 border in the theme colour r and is clipped to the same 20-radius
        // shape so its rows stay inside the rounded corners.
        val sessionsListModifier = androidx.compose.ui.platform.a_2.a(
            Y9.d_2.g(
                    androidx.compose.foundation.layout.a_2.o(sessionsBase, cornerRadius, 0.0f, 2),
                    0.5f,
                    ThemeLocals.getThemeLocals(composer).r,
                    RoundedCornerShape((cornerRadius).dp),
                ).clip(
                RoundedCornerShape((cornerRadius).dp),
            ),
            "automation.aggregation.sessions",
        )
        val contentPadding = androidx.compose.foundation.layout.a_2.a(spacing, 2)
        composer.startReplaceGroup(-950600793)
        // The content lambda is rebuilt when any of these inputs changes; header and expanded are
        // left out, so changing only those keeps the cached lambda.
        var invalid = composer.changedInstance(locale) or composer.changedInstance(now) or composer.changedInstance(zone) or composer.changed(pattern) or
            composer.changed(fallback) or composer.changed(onSessionsClick) or composer.changed(onPeriodClick) or composer.changed(stats)
        invalid = invalid or composer.changedInstance(sessionCounts) or composer.changed(pending)
        invalid = invalid or composer.changedInstance(sessionsStore) or composer.changed(counts) or composer.changed(loaded) or
            composer.changed(tint) or composer.changed(labelColor) or composer.changed(source)
        var content = composer.rememberedValue()
        if (invalid || content == empty) {
            content = AutomationHomeScreenContent(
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
            composer.updateRememberedValue(content)
        }
        composer.endReplaceGroup()
        // The sessions list is drawn with 16 of vertical content padding around the cached
        // content.
        Y9.b_2.b(
            sessionsListModifier,
            null,
            contentPadding,
            false,
            null,
            null,
            null,
            false,
            null,
            content as (Any?) -> Any?,
            composer,
            384,
            506,
        )
        return Unit
    }
}
