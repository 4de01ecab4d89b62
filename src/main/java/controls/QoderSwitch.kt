package controls

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * The app's switch (the automation card's auto-approval row calls it): it shows [checked] whether
 * or not it is [enabled], hands a change to [onCheckedChange] only while enabled, and is read out as [label].
 */
@Composable
fun QoderSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = if (label != null) modifier.semantics { contentDescription = label } else modifier,
        enabled = enabled,
    )
}
