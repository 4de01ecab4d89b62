/*
 * Renders a clickable text row for a lazy schedule list, picking string, test tag, padding and
 * color by variant; both rows share one click callback and are disabled while state.loading is
 * true.
 */
package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.ui.getThemeLocals

internal class ScheduleListItem(
    private val state: ScheduleState,
    private val onClick: () -> Unit,
    private val variant: Int
) {
    // Variant 0 is the leading "first" row, any other variant the centered "load more" row.
    @Composable
    fun LazyItemScope.Content() {
        // Only 0 selects the first row; every other value, negative included, falls to the
        // load-more branch.
        when (variant) {
            0 -> {
                // Not wrapped in a box, so it takes its natural width, with 12 dp padding inside
                // the click area and the secondary text color.
                AlnevioText(
                    text = LocalizedStrings.string(2131887652),
                    modifier = Modifier
                        .testTag("qbot.schedules.first")
                        .clickable(enabled = !state.loading, role = Role.Button, onClick = onClick)
                        .padding(12.dp),
                    color = getThemeLocals().textSecondary
                )
            }

            else -> {
                // The full-width box centers the text, whose 16 dp padding sits inside its click
                // target, so only the text area responds to taps.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    AlnevioText(
                        text = LocalizedStrings.string(2131887568),
                        modifier = Modifier
                            .testTag("qbot.schedules.loadMore")
                            .clickable(enabled = !state.loading, role = Role.Button, onClick = onClick)
                            .padding(16.dp),
                        color = getThemeLocals().accent
                    )
                }
            }
        }
    }
}
