/*
 * Renders one section header row in a lazy list, reading its source according to kind.
 */
package app.chat

import androidx.compose.foundation.layout.padding
import app.ui.Padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ListItemContent(
    private val source: Any,
    private val dense: Int,
    private val kind: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Kind 0 casts source to HomeDateSection and keeps its title. Any other kind casts it to
        // VoiceHistorySection with an empty title. A source of the wrong type throws
        // ClassCastException.
        when (kind) {
            // A dense value of 0 gives 4 dp top padding; any other value gives 16 dp.
            0 ->  TaskListUi.showStatusLabel(section = ListSection(kind = (source as HomeDateSection).kind, title = (source as HomeDateSection).title, threads = emptyList()), modifier = Modifier.padding(start = Padding.value.dp, top = (if (dense == 0) 4.0F else 16.0F).dp, end = Padding.value.dp, bottom = 4.0F.dp))
            else ->  TaskListUi.showStatusLabel(section = ListSection(kind = (source as VoiceHistorySection).kind, title = "", threads = emptyList()), modifier = Modifier.padding(start = Padding.value.dp, top = (if (dense == 0) 4.0F else 16.0F).dp, end = Padding.value.dp, bottom = 4.0F.dp))
        }
    }
}
