@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.SessionScope
import app.model.SessionSort
import app.ui.IconGlyph
import app.ui.getThemeLocals

// The two composables of ComposableCall2 (kinds 0 and 1) that no file holds, written from
// their calls in the Java call form (a composer, the changed flags and the default mask last); each restarts through
// ComposableCall2 as compiled composables do through their own restart lambdas.

/** The task list's state views. */
object ChatStateViews {
    /**
     * The task list's scope and sort section: the list's scope ([ChatViewModel.scopeFlow]) and, when [showSort], a
     * button that hands the next sort to [onSort]; a tap on the scope hands it to [onScope] while [enabled]; [loading]
     * shows a line under it; [compact] drops the section's padding. A guess from its arguments and the view model's
     * states alone: no file holds its body.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun stateSection(
        viewModel: ChatViewModel,
        loading: Boolean,
        onScope: Function1<*, *>,
        onSort: Function1<*, *>,
        modifier: Modifier?,
        showSort: Boolean,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0f03, changed,
        ComposableCall2(viewModel, loading, onScope, onSort, modifier, showSort, enabled, changed, defaults),
    ) {
        val scope by viewModel.scopeFlow.collectAsState()
        val sort by viewModel.sortFlow.collectAsState()
        val base = if (defaults and 16 != 0 || modifier == null) Modifier else modifier
        Row(base.fillMaxWidth().padding(horizontal = 16.dp).testTag("tasks.stateSection"), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { (onScope as (SessionScope) -> Any?)(scope) }, enabled = enabled) {
                Text(if (scope == SessionScope.None) "All" else scope.toString(), color = getThemeLocals().textPrimary)
            }
            if (showSort) {
                val next = SessionSort.entries[(sort.ordinal + 1) % SessionSort.entries.size]
                TextButton(onClick = { (onSort as (SessionSort) -> Any?)(next) }, enabled = enabled) {
                    Text(sort.name.lowercase(), color = getThemeLocals().textSecondary, fontSize = 13.sp)
                }
            }
        }
        if (loading) androidx.compose.material3.LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}

/** The settings rows of the chat's sheets. */
object SettingRows {
    /**
     * A settings row with its [icon] and [title] (its test tag), tapped to [onClick] while [enabled]; [highlighted]
     * marks it with the accent dot; [showInfo] adds an info button that runs [onInfo]. Drawn through the settings
     * screen's built row (UsageQuotaMessage). A guess from its arguments alone: no file holds its body.
     */
    @JvmStatic
    fun settingRow(
        title: String,
        highlighted: Boolean,
        enabled: Boolean,
        showInfo: Boolean,
        onClick: () -> Unit,
        onInfo: () -> Unit,
        icon: IconGlyph,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0f04, changed,
        ComposableCall2(title, highlighted, enabled, showInfo, onClick, onInfo, icon, changed, defaults),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            androidx.compose.foundation.layout.Box(Modifier.weight(1f)) {
                app.settings.UsageQuotaMessage(icon, title, null, highlighted, title, onClick = { if (enabled) onClick() })
            }
            if (showInfo) {
                TextButton(onClick = onInfo) { Text("?", color = getThemeLocals().textSecondary) }
            }
        }
    }
}

/**
 * ComposableCall2's kind 2 frame for TitledBlock, whose [content] is the compiler's ComposableLambdaImpl (internal to the
 * runtime, so named here, under this file's suppression, and not in AutomationPlanPickers.kt).
 */
internal fun titledBlockFrame(title: String, subtitle: String?, detail: String?, emphasized: Boolean, divided: Boolean, collapsed: Boolean, content: Any, changed: Int, defaults: Int): Any =
    ComposableCall2(
        title, subtitle, detail, emphasized, divided, collapsed,
        content as androidx.compose.runtime.internal.ComposableLambdaImpl, changed, defaults,
    )
