@file:JvmName("AutomationPlanPickers")

package app.automation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.currentComposer
import app.automationui.REPEAT_KINDS
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// The automation composables that the restart frames OperationInvoker, DispatchCallback and SwitchInvoker re-run,
// and the picker pieces that app.chat.ComposableCall2 restarts, in the Java call form (a composer and changed flags last).

/**
 * OperationInvoker's composable: while [visible], a dialog titled [title] over [subtitle] with one text field holding
 * [value] ([placeholder] while empty) whose edits go to [onChange]; Save hands the text to [onSave] while [enabled]
 * and, if [required], the text is not blank; Cancel and dismissing run [onCancel]. A guess from its arguments.
 */
fun OperationTextDialog(
    title: String,
    subtitle: String?,
    value: String,
    enabled: Boolean,
    required: Boolean,
    placeholder: String?,
    visible: Boolean,
    onChange: (String) -> Unit,
    onCancel: () -> Unit,
    onSave: (String) -> Unit,
    composer: Composer,
    changed: Int,
    changed2: Int,
    defaultMask: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0d01, changed,
    OperationInvoker(title, subtitle, value, enabled, required, placeholder, visible, onChange, onCancel, onSave, changed, changed2, defaultMask),
) {
    if (visible) {
        val colors = getThemeLocals()
        AlertDialog(
            onDismissRequest = onCancel,
            title = { Text(title) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (!subtitle.isNullOrEmpty()) Text(subtitle, color = colors.textSecondary)
                    OutlinedTextField(
                        value = value,
                        onValueChange = onChange,
                        placeholder = placeholder?.let { { Text(it) } },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("automation.operation.field"),
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { onSave(value) },
                    enabled = enabled && (!required || value.isNotBlank()),
                    modifier = Modifier.testTag("automation.operation.save"),
                ) { Text(stringResource(R.string.automation_save)) }
            },
            dismissButton = { TextButton(onClick = onCancel) { Text(stringResource(R.string.msg_cancel)) } },
        )
    }
}

/**
 * DispatchCallback's kind 0: the plan's repeat options (daily, weekly, monthly) as the draft form offers them; a pick
 * hands the plan with that kind to [onChange] ([allowMany] and [compact] as automationRepeatPickerContent reads them).
 */
fun RepeatKindPicker(
    plan: AutomationPlan,
    allowMany: Boolean,
    compact: Boolean,
    onChange: (AutomationPlan) -> Unit,
    composer: Composer,
    changed: Int,
) = app.navigation.restartGroup(composer, 0x7f1a0d02, changed, DispatchCallback(plan, allowMany, compact, onChange, changed, 0)) {
    Column(Modifier.fillMaxWidth()) {
        automationRepeatPickerContent(ArrayList(REPEAT_KINDS), plan, onChange, allowMany, compact)(this) {}
    }
}

/**
 * DispatchCallback's other kind: the weekly plan's days in cron numbers, Monday (1) to Sunday (0); a tap toggles that day where
 * [allowMany] lets several stay picked, else picks it alone; the last day is kept unless [compact]. The changed plan
 * goes to [onChange]. A guess from its arguments and AutomationPlan.weekdays.
 */
fun WeekdayPicker(
    plan: AutomationPlan,
    allowMany: Boolean,
    compact: Boolean,
    onChange: (AutomationPlan) -> Unit,
    composer: Composer,
    changed: Int,
) = app.navigation.restartGroup(composer, 0x7f1a0d03, changed, DispatchCallback(plan, allowMany, compact, onChange, changed, 1)) {
    val colors = getThemeLocals()
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        for (day in listOf(1, 2, 3, 4, 5, 6, 0)) {
            val picked = day in plan.weekdays
            val days = when {
                !picked && allowMany -> plan.weekdays + day
                !picked -> setOf(day)
                plan.weekdays.size > 1 || compact -> plan.weekdays - day
                else -> plan.weekdays
            }
            TextButton(
                onClick = { onChange(plan.copy(weekdays = days, changed = true, ruleChanged = true)) },
                modifier = Modifier.testTag("automation.weekday.$day"),
            ) {
                Text(java.time.DayOfWeek.of(if (day == 0) 7 else day).getDisplayName(java.time.format.TextStyle.NARROW, java.util.Locale.getDefault()),
                    color = if (picked) colors.accent else colors.textSecondary)
            }
        }
    }
}

/**
 * SwitchInvoker's kind 0, the automation list's notice while automations are not offered (AutomationUnavailableNotice):
 * still loading the devices, or none offered; then the devices' load failure (DevicesLoadFailedNotice), the device notice
 * (DeviceNotice) and the local source's missing device (NoLocalDeviceNotice), which SwitchInvoker's other kinds re-run.
 */
internal fun AutomationUnavailableContent(state: AutomationScreenState, viewModel: AutomationViewModel2, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0e01, changed, SwitchInvoker(state, viewModel, changed, 0)) {
        Column {
            val text = if (state.environmentsLoading) R.string.automation_loading else R.string.automation_empty_cloud
            Text(stringResource(text), color = getThemeLocals().textSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
            DevicesLoadFailedNotice(state, viewModel, currentComposer, 0)
            DeviceNotice(state, viewModel, currentComposer, 0)
            NoLocalDeviceNotice(state, viewModel, currentComposer, 0)
        }
    }

// ---- The pieces whose restart frame is app.chat.ComposableCall2 ----

/**
 * A picker's option row in the Java call form the pickers use (chat's PickerContentLambda: label, selected, test tag,
 * then defaulted values): the composable AutomationRepeatOption with [label], [selected], [testTag] and [enabled] (bit 8
 * of [defaults]: its default, true). [detail] and [flag] are taken and not drawn: the written row has no place for
 * them (a guess). ComposableCall2 kind 3 restarts it.
 */
fun AutomationRepeatOption(
    label: String,
    selected: Boolean,
    testTag: String,
    enabled: Boolean,
    detail: String?,
    flag: Boolean,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0f01, changed,
    app.chat.ComposableCall2(label, selected, testTag, enabled, detail, flag, onClick, changed, defaults),
) {
    AutomationRepeatOption(label, selected, testTag, defaults and 8 != 0 || enabled, onClick)
}

/**
 * A titled block: [title], then [subtitle] and [detail] when given, over [content]; [emphasized] draws the title in
 * the accent, [divided] draws a divider under the block and a [collapsed] block hides its content. ComposableCall2
 * kind 2 restarts it. A guess from its arguments alone (three texts, three flags, a slot): no file holds its body.
 */
fun TitledBlock(
    title: String,
    subtitle: String?,
    detail: String?,
    emphasized: Boolean,
    divided: Boolean,
    collapsed: Boolean,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0f02, changed,
    app.chat.titledBlockFrame(title, subtitle, detail, emphasized, divided, collapsed, content, changed, defaults),
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, color = if (emphasized) getThemeLocals().accent else getThemeLocals().textPrimary, fontSize = 15.sp)
        if (subtitle != null) Text(subtitle, color = getThemeLocals().textSecondary, fontSize = 13.sp)
        if (detail != null) Text(detail, color = getThemeLocals().textTertiary, fontSize = 12.sp)
        @Suppress("UNCHECKED_CAST")
        if (!collapsed) (content as (Composer, Int) -> Unit).invoke(currentComposer, 0)
        if (divided) androidx.compose.material3.HorizontalDivider(Modifier.padding(top = 8.dp), color = getThemeLocals().divider)
    }
}
