/*
 * Renders a text label inside a row, with kind choosing the content. Kind 0 switches between two
 * localized strings depending on enabled. Any other kind shows one string and dims it when
 * disabled.
 */
package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.diagnostics.getLocalizedString
import app.ui.SettingsTheme

private class ComposerTextButton(private val kind: Int, private val enabled: Boolean) {
    /**
     * An extension on RowScope, so it can only be called from within a row's content.
     */
    @Composable
    fun RowScope.Content() {
        when (kind) {
            0 -> {
                Text(text = getLocalizedString(if (enabled) 2131886807 else 2131886810))
            }

            else -> {
                // Alpha is fully opaque when enabled and 0.38 otherwise.
                Text(
                    text = getLocalizedString(2131886922),
                    color = SettingsTheme.textColor().copy(alpha = if (enabled) 1.0F else 0.38F)
                )
            }
        }
    }
}
