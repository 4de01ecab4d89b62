/*
 * Shows the schedule sheet. A picker edits a local copy of the draft's plan, and an error line
 * appears when validation fails. A done chip validates the copy and passes it to onDismiss only
 * when it is valid. The copy and the error key are both remembered, so editing keeps them across
 * recompositions until their keys change.
 */
package app.automation

import app.ui.getThemeLocals
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationPlan as AutomationSchedule
import app.diagnostics.localizedString

@Composable
internal fun ScheduleSheetContent(
    form: AutomationDraft,
    scope: ColumnScope,
    maxHeight: Float,
    onDismiss: (AutomationSchedule) -> Unit,
    enabled: Boolean,
) {
    // The local schedule resets to form.plan when the config, the original task or the plan
    // changes. Otherwise the user's edits are kept.
    var schedule by remember(form.scheduleConfig, form.original, form.plan) { mutableStateOf(form.plan) }
    // The error state is keyed on schedule, so any schedule edit starts from null and hides the
    // previous error.
    val blockers = remember(schedule) { mutableStateOf<String?>(null) }
    // With fill = false the column can shrink below its weight share. It is capped at maxHeight dp
    // and scrolls inside that cap.
    Column(
        modifier = with(scope) { Modifier.weight(1f, fill = false) }
            .fillMaxWidth()
            .heightIn(max = maxHeight.dp)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(top = 16.dp)
            .testTag("automation.schedule.sheet"),
    ) {
        // isValid is false only while an error from the last done tap is shown.
        EnvironmentLocationPicker(
            schedule = schedule,
            config = form.scheduleConfig,
            task = form.original,
            enabled = enabled,
            isValid = blockers.value == null,
            onScheduleChange = { schedule = it },
        )
    }
    // Each known error key maps to its own message. An interval error also uses the current
    // interval and config, and any unknown key gets the generic message.
    blockers.value?.let { errorKey ->
        val message = when (errorKey) {
            "date_invalid" -> localizedString(2131886350)
            "interval_invalid" -> intervalErrorText(schedule.intervalMinutes, form.scheduleConfig)
            "run_at_future" -> localizedString(2131886378)
            "days_required" -> localizedString(2131886354)
            "expiry_before_first_run" -> scheduleErrorText(errorKey)
            else -> localizedString(2131886466)
        }
        Text(
            text = message,
            modifier = Modifier.padding(horizontal = 20.dp),
            color = getThemeLocals().error,
            fontSize = 12.sp,
        )
    }
    // The chip label depends only on whether the kind is "daily".
    val title = localizedString(if (schedule.kind == "daily") 2131886338 else 2131886309)
    ActionChip(
        label = title,
        onClick = {
            val error = validateSchedule(schedule, form)
            blockers.value = error
            if (error == null) {
                // Reached only when validateSchedule returned null, so onDismiss never receives a
                // schedule that failed validation.
                onDismiss(schedule)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 24.dp, bottom = 24.dp)
            .height(48.dp)
            .testTag("automation.schedule.done"),
        enabled = enabled,
    )
}
