package app.automation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

/**
 * One choice of an automation picker sheet (a repeat rule, a model): its label, marked while it is
 * the selected one; a disabled choice is shown but can't be picked. Written: the pickers call it
 * (the model picker through its Java call form in AutomationPlanPickers) and no file holds its body.
 */
@Composable
internal fun AutomationRepeatOption(
    label: String,
    selected: Boolean,
    testTag: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .testTag(testTag)
            .selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textDisabled,
        )
        if (selected) Text(text = "\u2713", color = getThemeLocals().accent)
    }
}
