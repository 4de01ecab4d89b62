package app.chat

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/**
 * A toggle of the chat screens (DispatchLambda2's second kind is its restart): a
 * switch showing [selected], which runs [onToggle] when tapped while [enabled].
 */
object ToggleActionUi {
    @JvmStatic
    @Composable
    fun renderToggleAction(enabled: Boolean, selected: Boolean, onToggle: () -> Unit) {
        Switch(checked = selected, onCheckedChange = { onToggle() }, enabled = enabled)
    }
}
