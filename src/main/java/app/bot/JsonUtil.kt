package app.bot

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/**
 * Shared helpers of the app.
 */
object JsonUtil {
    /**
     * The notification id for a live activity's generation id: the string's hash, which is the same
     * on every launch, so a stored id still matches the generation after a restart.
     */
    @JvmStatic
    fun stableHash(value: String): Int = value.hashCode()

    /** A setting's on/off state as a switch that only shows it (ToggleAction2 kind 0); the row around it takes the tap. */
    @JvmStatic
    @Composable
    fun showToggle(checked: Boolean) {
        Switch(checked = checked, onCheckedChange = null)
    }
}
