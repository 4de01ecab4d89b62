package app.feedback2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.activity.result.ActivityResultLauncher

// One class serves several callbacks; kind selects which one runs.
class DeferredFeedbackAction private constructor(
    val kind: Int,
    val index: Int,
    val target: Any?,
    val receiver: Any?,
    val payload: Any?,
) : () -> Any {

    /**
     * Kind 1 is fixed here; index is the option count used to clamp the selection.
     */
    constructor(
        index: Int,
        expanded: MutableState<Boolean>,
        selection: MutableState<Int>,
        selectedIndex: MutableIntState,
    ) : this(1, index, expanded, selection, selectedIndex)

    /**
     * The four secondary constructors differ only in parameter order, so each call site can pass
     * its values in its own order; all map to the same fields.
     */
    constructor(index: Int, receiver: Any?, payload: Any?, target: Any?, kind: Int) :
        this(kind, index, target, receiver, payload)

    constructor(receiver: Any?, index: Int, payload: Any?, target: Any?, kind: Int) :
        this(kind, index, target, receiver, payload)

    constructor(receiver: Any?, payload: Any?, index: Int, target: Any?, kind: Int) :
        this(kind, index, target, receiver, payload)

    constructor(receiver: Any?, payload: Any?, target: Any?, index: Int, kind: Int) :
        this(kind, index, target, receiver, payload)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Every branch casts its fields to the types its constructor call supplied, so a kind
        // paired with the wrong argument order fails with a ClassCastException here.
        when (kind) {
            0 -> {
                val viewModel = receiver as FeedbackViewModel
                val launcher = payload as ActivityResultLauncher<Any?>
                (target as MutableState<Boolean>).value = false
                viewModel.logImageSourceOptionSelected("photo_library")
                // A non-positive index launches nothing, though the sheet is still closed and the
                // source still set.
                if (index > 0) {
                    launcher.launch(index)
                }
            }
            // Kinds 1-10 and the default are built by no file that is built: they wait in
            // DeferredFeedbackAction_uncalled.kt beside this file.
            else -> throw IllegalArgumentException("no kind " + kind)
        }
        // Every branch except the early returns of kind 6 returns Unit.
        return Unit
    }
}
