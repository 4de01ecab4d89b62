package app.automation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.automationui.REPEAT_KINDS
import app.diagnostics.localizedString
import app.menu.MenuState
import app.ui3.ScheduleUpdateAction
import com.alnevio.mobile.R
import java.time.Instant

// What the schedule sheet (ScheduleSheetContent, in the sheet body
// BottomSheetContent) is written against, from its calls; the draft form (AutomationDraftForm) edits its plan through
// the same picker.

/** The source whose schedule rules a draft's plan must meet: the one it is created for, or its automation's own. */
internal val AutomationDraft.scheduleConfig: AutomationSource2 get() = resolveCreationSource()

/** Why [schedule] can't be saved for [form] (ScheduleValidator's key, or "interval_invalid"), or null when it can. */
internal fun validateSchedule(schedule: AutomationPlan, form: AutomationDraft): String? =
    ScheduleValidator.validatePlan(schedule, Instant.now())
        ?: "interval_invalid".takeUnless { EnvironmentRules.isIntervalValid(schedule, form.scheduleConfig) }

/** The message of an interval refused for [config]'s source: a missing one, or one below the source's minimum. */
@Composable
internal fun intervalErrorText(interval: String, config: AutomationSource2): String = localizedString(
    when {
        interval.isBlank() -> R.string.automation_error_interval_required
        config == AutomationSource2.CLOUD -> R.string.automation_cloud_min_interval
        else -> R.string.automation_interval_minimum_hint
    },
)

/** The message of a schedule refused for its expiry or for having no run ahead. */
@Composable
internal fun scheduleErrorText(errorKey: String): String = localizedString(
    if (errorKey == "expiry_before_first_run") R.string.automation_error_expiry_before_first_run else R.string.automation_error_no_future_plan_point,
)

/**
 * A plan's time and repeat: the time (a timed repeat is kept, else daily), then the repeat picked inline (RepeatKindPicker over
 * automationRepeatPickerContent): a pick runs the schedule's update (ScheduleUpdateAction: the kind, the device zone
 * for a recurring kind without one), then closes the picker. The time shows as refused while not [isValid]; [config]
 * and [task] are the draft's source and automation.
 */
@Composable
internal fun EnvironmentLocationPicker(
    schedule: AutomationPlan,
    @Suppress("UNUSED_PARAMETER") config: AutomationSource2,
    @Suppress("UNUSED_PARAMETER") task: AutomationTask?,
    enabled: Boolean,
    isValid: Boolean,
    onScheduleChange: (AutomationPlan) -> Unit,
) {
    OutlinedTextField(
        value = schedule.time,
        onValueChange = {
            val kind = if (schedule.kind in REPEAT_KINDS.map { it.first }) schedule.kind else "daily"
            onScheduleChange(schedule.copy(kind = kind, time = it, changed = true, ruleChanged = true))
        },
        label = { Text(stringResource(R.string.automation_field_time)) },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        isError = !isValid,
    )
    val repeatOpen = remember { mutableStateOf(false) }
    val repeatMenu = remember { MenuState() }
    val repeatLabel = REPEAT_KINDS.firstOrNull { it.first == schedule.kind }?.second ?: R.string.automation_daily
    TextButton(onClick = { repeatOpen.value = !repeatOpen.value }, enabled = enabled, modifier = Modifier.testTag("automation.repeat")) {
        Text(localizedString(repeatLabel))
    }
    if (repeatOpen.value) {
        // The repeat options are RepeatKindPicker (restarted by DispatchCallback kind 0); a pick also closes them.
        RepeatKindPicker(schedule, false, false, { picked ->
            ScheduleUpdateAction(schedule, picked.kind, onScheduleChange, true, repeatMenu, true) {
                repeatMenu.expanded = false
            }.invoke()
            repeatOpen.value = false
        }, currentComposer, 0)
    }
}
