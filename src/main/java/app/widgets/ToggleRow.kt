package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A labelled switch row: switching on runs [onCheck], switching off runs [onUncheck]; the switch shows [checked] and is
 * usable only while [enabled].
 */
object ToggleRow {
    /** Called with the Composer by hand (ShellContent case 1); runs its body as that composable lambda. */
    @Suppress("UNCHECKED_CAST")
    fun Content(
        changed: Int,
        composer: Composer,
        label: String,
        onCheck: () -> Unit,
        onUncheck: () -> Unit,
        enabled: Boolean,
        checked: Boolean,
    ) {
        val content: @Composable () -> Unit = { Body(label, onCheck, onUncheck, enabled, checked) }
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    @Composable
    private fun Body(label: String, onCheck: () -> Unit, onUncheck: () -> Unit, enabled: Boolean, checked: Boolean) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, modifier = Modifier.weight(1f))
            Switch(
                checked = checked,
                onCheckedChange = { on -> if (on) onCheck() else onUncheck() },
                enabled = enabled,
            )
        }
    }
}
