/*
 * Supplies a lazy-list item body as a plain function object. invoke takes scope, index, composer
 * and change flags, and through app.navigation.restart composes the row for tasks[index]. Clicking
 * a row opens its task through onTaskClick.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.alnevio.mobile.features.qbot.QbotTask

internal class TaskItemContent(
    private val tasks: List<QbotTask>,
    private val enabled: Boolean,
    private val state: TaskListState,
    private val onTaskClick: TaskQueryController,
    private val viewModel: TelemetryTracker
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /** The row of the task at [index], as QbotComposeLambda's kind 3 hands it to the task list. */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        app.navigation.restart(composer, changed) { with(scope) { TaskItemContent(index) } }

    @Composable
    fun LazyItemScope.TaskItemContent(index: Int) {
        // index must lie within tasks, otherwise the lookup throws.
        val task = tasks[index]
        // Once any task is selected, every row becomes unselectable, including the selected one.
        // For example, with selectedTaskId equal to task A's id, selectable is false for all rows
        // and selected is true only for A.
        val selectable = enabled && state.selectedTaskId == null
        val selected = state.selectedTaskId == task.id
        // Keyed on onTaskClick, task and viewModel, so the same click lambda is kept until one of
        // them changes.
        val onClick = remember(onTaskClick, task, viewModel) {
            { onTaskClick.openTask(task, viewModel) }
        }

        TaskRow(
            task = task,
            selectable = selectable,
            selected = selected,
            onClick = onClick
        )
    }
}
