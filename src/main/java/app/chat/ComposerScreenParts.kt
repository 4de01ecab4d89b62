@file:JvmName("ComposerScreenKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.runtime.MutableState

/** The composer's card padding, in dp. */
const val CardPadding: Float = 16f

/** The gap between the composer's text and the row under it, in dp. */
const val TextSpacing: Float = 8f

/** The gap between the composer's sections, in dp. */
const val SectionGap: Float = 12f

/**
 * Closes the new-task environment picker and the GitHub picker over it: both hide, the picked entry and the query
 * clear, and the environments' pending action drops; [clearPending] also drops the pending new-task send.
 */
internal fun closeEnvironmentPicker(
    environments: EnvironmentViewModel,
    holder: SessionHolder,
    controller: SessionController,
    pickerOpen: MutableState<Boolean>,
    gitHubPickerOpen: MutableState<Boolean>,
    selection: MutableState<Any?>,
    query: MutableState<Any?>,
    clearPending: Boolean,
) {
    pickerOpen.value = false
    gitHubPickerOpen.value = false
    selection.value = null
    query.value = null
    environments.setPendingAction(null)
    if (clearPending) holder.clear()
}

/** Clears the GitHub picker's picked repository and its query. */
fun closeGitHubPicker(selection: MutableState<Any?>, query: MutableState<String>) {
    selection.value = null
    query.value = ""
}
