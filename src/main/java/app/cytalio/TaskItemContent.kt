package app.cytalio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alnevio.mobile.features.qbot.QbotTask

private class TaskItemContent(
    private val tasks: List<QbotTask>,
    private val enabled: Boolean,
    private val state: TaskListState,
    private val onTaskClick: TaskQueryController,
    private val viewModel: TelemetryTracker
) {
    @Composable
    fun LazyItemScope.TaskItemContent(index: Int) {
        val task = tasks[index]
        // While any task is selected, no row is selectable.
        val selectable = enabled && state.selectedTaskId == null
        val selected = state.selectedTaskId == task.id
        // Keyed on the task and handlers so each row keeps a stable click lambda.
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
