package app.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.sp
import app.ui.design.SwitchStyle
import app.ui.getThemeLocals

/**
 * A switch with its [label], as wide as they are; the whole row toggles it. Disabled, it shows [checked] and takes no input.
 */
@Composable
fun LabeledSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String,
    style: SwitchStyle = SwitchStyle.Inline,
) {
    when (style) {
        SwitchStyle.Inline -> Row(
            modifier = modifier
                .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textSecondary,
                fontSize = 16.sp,
            )
            Switch(checked = checked, onCheckedChange = null, enabled = enabled)
        }
    }
}
