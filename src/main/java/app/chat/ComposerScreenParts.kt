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

/**
 * [closeEnvironmentPicker] in the receiver form the repository binding flow calls, its states
 * untyped; the flag is the same last argument (named there for the repository picker that opens next).
 */
@JvmName("closeEnvironmentPickerOf")
@Suppress("UNCHECKED_CAST")
internal fun EnvironmentViewModel.closeEnvironmentPicker(
    holder: SessionHolder,
    controller: SessionController,
    pickerOpen: MutableState<Any?>,
    gitHubPickerOpen: MutableState<Any?>,
    selection: MutableState<Any?>,
    query: MutableState<Any?>,
    openRepositoryPicker: Boolean,
) = closeEnvironmentPicker(this, holder, controller, pickerOpen as MutableState<Boolean>, gitHubPickerOpen as MutableState<Boolean>, selection, query, openRepositoryPicker)

/** Clears the GitHub picker's picked repository and its query. */
fun closeGitHubPicker(selection: MutableState<Any?>, query: MutableState<String>) {
    selection.value = null
    query.value = ""
}

// ---- The product switch SessionStarter runs (the composer's "cloud" choice) ----

/**
 * Switches the new-task composer from [current] to [product]: the target becomes [product]'s (a cloud task names no
 * environment, another keeps [environment]), [sink] holds it, and [onSelect] gets it with the picker's [items].
 * Guess: [files], [environments] and [onCancel] are the composer's drafts, the environments' model and the picker's
 * cancel, which the switch leaves as they are; a switch to the product already chosen changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
internal fun switchProduct(
    current: TaskProduct,
    controller: SessionController,
    environment: app.model.RemoteEnvironment?,
    files: java.util.ArrayList<*>,
    sink: MutableState<Any?>,
    onSelect: (Any?, Any?) -> Any?,
    environments: EnvironmentViewModel,
    items: List<*>,
    target: NewTaskTarget?,
    onCancel: (Any?) -> Any?,
    product: TaskProduct,
) {
    if (current == product && target?.product == product) return
    val next = NewTaskTarget(product, if (product == TaskProduct.CLOUD) null else environment?.id)
    sink.value = next
    controller.logTaskEvent("product_switched", mapOf("from" to current.name, "to" to product.name, "drafts" to files.size))
    onSelect(next, items)
}

/**
 * Closes the environment selection after a switch: its dialog and error hide, and unless the composer is
 * [readOnly] the pending pick clears. Guess: [controller] and [sink] are read by no step the caller names.
 */
@Suppress("UNUSED_PARAMETER")
internal fun finishEnvironmentSelection(
    readOnly: Boolean,
    controller: SessionController,
    dialogShown: MutableState<Any?>,
    errorShown: MutableState<Any?>,
    pending: MutableState<Any?>,
    sink: MutableState<Any?>,
) {
    dialogShown.value = false
    errorShown.value = false
    if (!readOnly) pending.value = null
}

// The home voice exit's last step (DeferredAction2, variant 1).
/** Clears the two voice states the home composer's voice mode holds (set back to null). (Guess: from its name.) */
fun clearVoiceStates(first: MutableState<Any?>, second: MutableState<Any?>) {
    first.value = null
    second.value = null
}
