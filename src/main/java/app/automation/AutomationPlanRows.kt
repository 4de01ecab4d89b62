@file:JvmName("AutomationPlanRows")

package app.automation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/**
 * A task's schedule row (MessageActionRunner selector 2 restarts it; R8 named it `v1_2.t`): the
 * task's title over the plan's repeat and time, with a radio mark while [selected]; while [enabled] a tap hands the
 * plan to [onChange]. A guess from its arguments; [source] says where the task runs and only names the test tag.
 */
fun automationPlanRow(
    plan: AutomationPlan,
    source: AutomationSource2,
    task: AutomationTask,
    selected: Boolean,
    enabled: Boolean,
    onChange: (AutomationPlan) -> Unit,
    composer: Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0c09, changed, app.cytalio.MessageActionRunner(plan, source, task, selected, enabled, onChange, changed),
) {
    Row(
        Modifier.fillMaxWidth().testTag("automation.plan.${source.id}.${task.automationId}")
            .clickable(enabled = enabled) { onChange(plan) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null, enabled = enabled)
        Column(Modifier.padding(start = 12.dp)) {
            Text(task.title, color = getThemeLocals().textPrimary)
            Text("${plan.kind} ${plan.time}", color = getThemeLocals().textSecondary, fontSize = 12.sp)
        }
    }
}

/**
 * Where a task runs (MultiActionInvoker's last kind restarts it; R8 named it `v1_2.l`):
 * [label] with a radio mark while [selected]; while [enabled] a tap hands [source] to [onSelect]. A guess from its
 * arguments.
 */
fun automationSourceRow(
    label: String,
    source: AutomationSource2,
    selected: Boolean,
    enabled: Boolean,
    onSelect: (AutomationSource2) -> Unit,
    composer: Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b4d, changed, app.cytalio.MultiActionInvoker(label, source, selected, enabled, onSelect, changed, 6),
) {
    Row(
        Modifier.fillMaxWidth().testTag("automation.source.${source.id}")
            .clickable(enabled = enabled) { onSelect(source) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null, enabled = enabled)
        Text(label, Modifier.padding(start = 12.dp), color = getThemeLocals().textPrimary)
    }
}
