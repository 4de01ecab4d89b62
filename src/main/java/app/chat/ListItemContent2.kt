/*
 * Supplies the content of one lazy list row, which either reports a load error with a retry button
 * or shows a load-more button, depending on the kind given at construction. Both branches run the
 * same onClick and read their state from the host, so a kind-0 row must only be composed while the
 * host holds an error.
 */
package app.chat

import app.ui.Padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Lazy list item content: kind 0 shows the error with a retry button, any other kind the load-more button. */
internal class ListItemContent2(
    private val host: ProjectTaskListState,
    private val onClick: () -> Unit,
    private val kind: Int,
) {
    /**
     * The lambda is built once per instance, and kind never changes, so an instance always draws
     * the same branch.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        when (kind) {
            0 -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Padding.screenHorizontal.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // requireNotNull throws IllegalArgumentException when host.error is null, so
                    // composing a kind-0 row with no error crashes rather than drawing an empty
                    // message.
                    val error = requireNotNull(host.error)
                    Text(
                        text = error.message,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Button(
                        onClick = onClick,
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                    ) {
                        Text(text = "Retry")
                    }
                }
            }
            else -> {
                // Every kind other than 0, such as 1 or -1, lands here, and the host's
                // loading-more flag is passed along with the same click handler.
                loadMoreButton(host.isLoadingMoreProjects, onClick)
            }
        }
    }
}
