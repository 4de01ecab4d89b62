package app.automation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.diagnostics.localizedString

/**
 * With compact set, tapping the already selected option clears it to an empty string; otherwise a
 * tap always selects. Any pick sets the plan's kind, marks it changed and closes the picker.
 */
internal fun automationRepeatPickerContent(
    options: ArrayList<Pair<String, Int>>,
    filters: AutomationPlan,
    onFilterChange: (AutomationPlan) -> Unit,
    allowMany: Boolean,
    compact: Boolean,
): @Composable ColumnScope.(close: () -> Unit) -> Unit = { close ->
    for ((value, label) in options) {
        AutomationRepeatOption(
            label = localizedString(label),
            selected = filters.kind == value,
            testTag = "automation.repeat.$value",
            onClick = {
                onFilterChange(
                    filters.copy(
                        kind = if (compact && filters.kind == value) "" else value,
                        changed = true,
                    ),
                )
                close()
            },
        )
    }
}
