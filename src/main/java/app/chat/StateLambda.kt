package app.chat

import androidx.compose.runtime.MutableState


/**
 * One class serves the task list's state callbacks; id picks the branch, so each id must stay paired with
 * its call site in TaskListContent: 9 and 16 open (the environment picker, the filter dialog), 15 and 17
 * close a flag (the filter dialog, the pending dialog), 5 hides the notice sheet, and the rest (6, 7, 8, 10,
 * 11, 12, 13, 14) clear the selected or pending item, which closes its sheet or dialog.
 */
internal class StateLambda(
    private val state: MutableState<*>,
    private val id: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (id) {
            9, 16 -> (state as MutableState<Boolean>).value = true
            15, 17 -> (state as MutableState<Boolean>).value = false
            5 -> (state as MutableState<Any?>).value = SheetKind.Hidden
            else -> (state as MutableState<Any?>).value = null
        }
    }
}
