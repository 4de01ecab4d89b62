/*
 * Shows one localized string from a resource id in one of two styles, picked by kind.
 */
package app.chat

import app.ui.getThemeLocals
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.ui.ThemeLocals

internal class MessageItemContent(
    val messageResId: Int,
    val kind: Int,
) {
    @Composable
    fun Content() {
        when (kind) {
            // Kind 0 is an error line: full width, error color, 12 dp bottom padding and the
            // devices.loadError test tag.
            0 -> {
                val message = LocalizedStrings.getLocalizedString(messageResId)
                val locals = getThemeLocals()
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).testTag("devices.loadError"),
                    color = locals.error,
                )
            }
            else -> {
                // Any other kind is a secondary 14 sp caption, indented 12 dp at start and top,
                // with 8 dp below.
                val message = LocalizedStrings.getLocalizedString(messageResId)
                val locals = getThemeLocals()
                Text(
                    text = message,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 8.dp),
                    color = locals.textSecondary,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
