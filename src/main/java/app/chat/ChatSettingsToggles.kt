package app.chat

import androidx.compose.runtime.Composable

/** The chat settings rows' toggle marks (ToggleAction2 kind 2 restarts them). */
object ChatSettingsToggles {
    /** A filled check while [checked], an empty circle otherwise (the environment list's mark); the row takes the tap. */
    @JvmStatic
    @Composable
    fun renderToggle(checked: Boolean) = SelectionIndicator(checked)
}
