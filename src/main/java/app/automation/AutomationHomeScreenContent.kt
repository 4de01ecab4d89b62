package app.automation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.startup2.AppComponent
import app.ui.getThemeLocals
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

/**
 * The sessions list's content that AutomationAggregationSection hands its LazyColumn (its one caller; the class is in
 * no file, so it is written from that call: a guess). Drawn is only what the section hands it that
 * has something to show: a total row (the sum of [sessionCounts]) that calls [onSessionsClick], then one row per period
 * of [sessionCounts] (a null period reads [fallback]) that hands its period to [onPeriodClick]. The other values are
 * kept as the section passes them and drawn by nothing (no file says how; no new feature).
 */
class AutomationHomeScreenContent(
    val header: MutableState<Map<String, Any?>?>,
    val onSessionsClick: () -> Any?,
    val onPeriodClick: (Any?) -> Any?,
    val locale: Locale,
    val now: Instant,
    val zone: ZoneId,
    val pattern: String,
    val fallback: String,
    val expanded: MutableState<Set<String>>,
    val stats: MutableState<AutomationAggregationStats?>,
    val sessionCounts: Map<String?, Int>,
    val sessionsStore: AppComponent,
    val pending: MutableState<Map<String, Int>>,
    val counts: MutableState<List<Int>>,
    val loaded: MutableState<List<Int>>,
    val tint: MutableIntState,
    val labelColor: MutableState<List<String?>>,
    val source: AutomationSource,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "automation.aggregation.total") {
            val colors = getThemeLocals()
            Row(Modifier.fillMaxWidth().clickable { onSessionsClick() }.padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("automation.aggregation.total")) {
                Text(sessionCounts.values.sum().toString(), color = colors.textPrimary)
            }
        }
        for ((period, count) in sessionCounts) {
            scope.item(key = "automation.aggregation.period.$period") {
                val colors = getThemeLocals()
                Row(Modifier.fillMaxWidth().clickable { onPeriodClick(period) }.padding(horizontal = 16.dp, vertical = 8.dp)
                    .testTag("automation.aggregation.period")) {
                    Text(period ?: fallback, Modifier.weight(1f), color = colors.textSecondary)
                    Text(count.toString(), color = colors.textPrimary)
                }
            }
        }
    }
}

/** The aggregation's stats that the section holds in a state and hands on (written from that one use; no file reads a
 * member of it, so it has none: a guess). */
class AutomationAggregationStats

/** The automation screen's composable helpers that AutomationAggregationSection calls (written from that call; a guess).
 * SyncAutomationsSuspend, pending, reads AutomationScreen.LIST/DETAIL, another shape of this name. */
object AutomationScreen {
    /** The locale the section formats its times in: the configuration's first locale. */
    @androidx.compose.runtime.Composable
    fun currentLocale(): Locale = androidx.compose.ui.platform.LocalConfiguration.current.locales[0]
}
