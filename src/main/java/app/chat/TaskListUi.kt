package app.chat

import androidx.compose.runtime.MutableState

/**
 * The task list screen's state setters that its lambdas and effects call: the search field's expanded flag and the sort
 * menu's open flag, each held in a [MutableState].
 */
object TaskListUi {
    /** Sets the search field's expanded flag. */
    @JvmStatic
    fun setOpen(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    /** Sets the sort menu's open flag. */
    @JvmStatic
    fun setSortOpen(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }
}
