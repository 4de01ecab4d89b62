package app.cytalio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// What app.cytalio.QbotTasksContent and QbotComposeLambda's kind 3 (the task sheet's
// chips, pull-to-refresh and rows) read of the board and its controller, under the names they use.

/** The task sheet's controller, as the task sheet and its rows name it. */
typealias ProfileStore = TaskQueryController

/** A refresh the user asked for (a load with notify over a paused board) is running. */
internal val LoadRequest.refreshRequested: Boolean get() = refreshing

internal val LoadRequest.isRefreshing: Boolean get() = refreshing

/** The "first" row shows once a later page (a page label) is shown. */
internal val LoadRequest.showHeader: Boolean get() = label.isNotEmpty()

/** Some load has given the board its tasks or counts. */
internal val LoadRequest.hasLoaded: Boolean get() = tasks.isNotEmpty() || counts != null || fetchedAt != 0L

internal val LoadRequest.hasFailed: Boolean get() = error != null

/** A next-page load (a querying load, ChatStateActions' "more") is running. */
internal val LoadRequest.isAppending: Boolean get() = querying

/** Shows [filter]'s tasks: the running load stops and the board loads from its first page under the new filter. */
internal fun TaskQueryController.selectFilter(filter: TaskFilter) {
    if (stateHolder.value.filter == filter && !stateHolder.value.loading) return
    cancelLoad()
    trackedFilters = emptyList()
    mutableState.value = stateHolder.value.firstPage().copy(filter = filter, loading = false)
    loadBoard()
}

/** The pull-to-refresh (ChatStateActions kind 3: a load that notifies). */
internal fun TaskQueryController.refresh() {
    ChatStateActions(this, 3).invoke()
}

/** The next page (ChatStateActions' default kind, the "more" row's action). */
internal fun TaskQueryController.more() {
    ChatStateActions(this, 5).invoke()
}

/** A lazy list's item content type by index (kind 4: the tasks); the lists give their items none. */
class QbotItemMapper(val kind: Int, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** The task list's progress and empty rows. */
internal object TaskListSingletons {
    val progressItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(16.dp).testTag("qbot.tasks.progress"), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    val emptyItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.qbot_tasks_empty),
            Modifier.fillMaxWidth().padding(16.dp).testTag("qbot.tasks.empty"),
            color = getThemeLocals().textSecondary,
        )
    }
}
