package actions

import androidx.compose.runtime.MutableState
import app.chat.TaskListViewModel
import app.chat.ThreadPreview
import app.model.ConversationThread
import items.RenameTarget

/** The task list's error dialog: dismissing it (kind 2) or confirming it (3) clears the view model's error. */
class ErrorDialogAction(private val viewModel: TaskListViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.errorState.value = null
    }
}

/**
 * The actions sheet's rename (kind 20): the sheet closes and the thread's rename dialog opens; a
 * row rename still open is dropped, so only one rename dialog shows.
 */
class ThreadRenameStart(
    private val preview: ThreadPreview,
    private val viewModel: TaskListViewModel,
    private val selectedThreadState: MutableState<ThreadPreview?>,
    private val renamingItemState: MutableState<RenameTarget?>,
    private val renamingThreadState: MutableState<ConversationThread?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        selectedThreadState.value = null
        renamingItemState.value = null
        renamingThreadState.value = preview.thread
    }
}
