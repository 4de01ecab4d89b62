package app.automation

import androidx.compose.runtime.MutableState
import app.chat.DateTimeFormats
import app.chat.MidnightTicker
import app.diagnostics.LocalizedStrings
import app.startup2.AppComponent
import app.ui.ThemeLocals
import java.time.Instant
import java.time.ZoneId

class AutomationAggregationSection(
    private val viewModel: AutomationTaskConversationGroup,
    private val sessionsModifier: r0.w_2,
    private val onSessionsClick: () -> Any?,
    private val onPeriodClick: (Any?) -> Any?,
    private val stats: MutableState<AutomationAggregationStats?>,
    private val sessionCounts: Map<String?, Int>,
    private val pending: MutableState<Map<String, Int>>,
    private val sessionsStore: AppComponent,
    private val counts: MutableState<List<Int>>,
    private val loaded: MutableState<List<Int>>,
    private val tint: O0.g0_2,
    private val labelColor: MutableState<List<String?>>,
    private val source: AutomationSource,
    private val header: MutableState<Map<String, Any?>?>,
    private val expanded: MutableState<Set<String>>,
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as O0.p_2
        val changed = (p2 as Number).toInt() and 3
        // A masked value of 2 means nothing has changed, so the whole section is skipped.
        if (changed == 2 && composer.E()) {
            composer.Y()
            return Unit
        }
        val timeFormat = DateTimeFormats.timeFormat
        // Inlined rememberRelativeTimeNow(): remembered current-time state and its launched effect.
        composer.e0(965979206)
        composer.e0(1429596918)
        // The current time is remembered once per composition slot and starts from Instant.now().
        var nowHolder = composer.Q()
        val empty = O0.k_2.a
        if (nowHolder == empty) {
            nowHolder = O0.b_2.y(Instant.now())
            composer.p0(nowHolder)
        }
        val nowState = nowHolder as MutableState<Instant>
        composer.q(false)
        composer.e0(1429599570)
        var ticker = composer.Q()
        // The midnight ticker updates nowState, so relative dates are recomputed after the day
        // changes.
        if (ticker == empty) {
            ticker = MidnightTicker(nowState, null)
            composer.p0(ticker)
        }
        composer.q(false)
        // The effect is keyed on Unit, so it starts once and is not relaunched on recomposition.
        O0.b_2.g(composer, Unit, ticker as (Any?, Any?) -> Any?)
        val now = nowState.value
        composer.q(false)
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
        val modifier = a1.o_2.a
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
        val sessionsBase = androidx.compose.foundation.layout.d_2.e(r0.w_2.b(sessionsModifier, modifier), 1.0f)
        val cornerRadius = 20f
        // The list gets a 0.5 border in the theme colour r and is clipped to the same 20-radius
        // shape so its rows stay inside the rounded corners.
        val sessionsListModifier = androidx.compose.ui.platform.a_2.a(
            T6.a_2.j(
                Y9.d_2.g(
                    androidx.compose.foundation.layout.a_2.o(sessionsBase, cornerRadius, 0.0f, 2),
                    0.5f,
                    ThemeLocals.getThemeLocals(composer).r,
                    y0.e_2.b(cornerRadius),
                ),
                y0.e_2.b(cornerRadius),
            ),
            "automation.aggregation.sessions",
        )
        val contentPadding = androidx.compose.foundation.layout.a_2.a(spacing, 2)
        composer.e0(-950600793)
        // The content lambda is rebuilt when any of these inputs changes; header and expanded are
        // left out, so changing only those keeps the cached lambda.
        var invalid = composer.i(locale) or composer.i(now) or composer.i(zone) or composer.g(pattern) or
            composer.g(fallback) or composer.g(onSessionsClick) or composer.g(onPeriodClick) or composer.g(stats)
        invalid = invalid or composer.i(sessionCounts) or composer.g(pending)
        invalid = invalid or composer.i(sessionsStore) or composer.g(counts) or composer.g(loaded) or
            composer.g(tint) or composer.g(labelColor) or composer.g(source)
        var content = composer.Q()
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
            composer.p0(content)
        }
        composer.q(false)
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
