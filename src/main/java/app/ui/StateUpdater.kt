package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.model.ConversationThread

/**
 * One shared callback type: kind picks the branch, and the caller must pass an argument of the
 * type that branch casts to, or the cast throws.
 */
class StateUpdater(
    val state: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any?, (Any?, Any?) -> Any? {
    /** The two-argument form (ChatScreenContent's prompt card updater, kind 1): the state takes the [value]. */
    override operator fun invoke(key: Any?, value: Any?): Any? {
        state.value = value
        return Unit
    }

    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            1 -> {
                arg as ContentDrawScope
                // The content is drawn only while the flag is true; when it is false this callback
                // draws nothing.
                if (state.value as Boolean) {
                    arg.drawContent()
                }
            }
            7 -> { state.value = arg as ConversationThread }
            10 -> { state.value = (arg as ConversationThread).threadId }
            11 -> {
                val threadId = arg as String
                // Clears the stored id only when it matches the given one, so clearing an older id
                // cannot wipe a newer selection.
                if (state.value as String? == threadId) state.value = null
            }
            17 -> { state.value = arg as Boolean }
        }
        // Every branch that does not return early gives back Unit.
        return Unit
    }
}
