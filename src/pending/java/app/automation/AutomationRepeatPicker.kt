package app.automation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.diagnostics.localizedString

/**
 * With compact set, tapping the already selected option clears it to an empty string; otherwise a
 * tap always selects. Any pick turns manual mode off and closes the picker.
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
            selected = filters.original == value,
            testTag = "automation.repeat.$value",
            onClick = {
                onFilterChange(
                    filters.copy(
                        original = if (compact && filters.original == value) "" else value,
                        manual = false,
                        changed = true,
                    ),
                )
                close()
            },
        )
    }
}
