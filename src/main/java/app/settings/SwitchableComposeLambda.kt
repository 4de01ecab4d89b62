/*
 * Composable that picks its UI by a numeric type. With type 0 it treats the content as a click
 * action and shows a benefits row; with any other value it wraps the content in a settings column.
 */
package app.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class SwitchableComposeLambda(
    private val content: Any,
    private val type: Int,
) {
    @Composable
    operator fun invoke(s: String, b: Boolean, open: () -> Unit) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val action = content as () -> Unit
                NavigationDrawerContent.BenefitsRow(
                    s,
                    b,
                    remember(action, open) { SequencedActions(action, open, 2) },
                )
            }
            else -> {
                SettingsColumn(
                    if (b) R.string.settings_cleanup_ready_summary else R.string.settings_loading,
                    maxLines = 4,
                    contentPadding = PaddingValues(horizontal = 17.dp, vertical = 9.dp),
                ) {
                    ComposeContentLambda(
                        host = content,
                        flag = b,
                        extra = s,
                        payload = open,
                        caseIndex = 0x6,
                    ).invoke()
                }
            }
        }
    }
}
