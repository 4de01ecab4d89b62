/*
 * A callback class shared by many Compose modifiers and handlers; kind picks the argument type
 * invoke casts to and how the result lands in state. Most kinds copy or derive a value into state
 * and return Unit. Kinds 12 and 18 return a DisposableCleanup over the same state, and kind 21
 * returns whether it stored anything. An argument of the wrong type throws ClassCastException, and
 * any kind without its own branch treats the argument as a TextFieldValue.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.model.ConversationThread
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import app.chat.GuideKind
import app.cytalio.ImageUrl
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.input.TextFieldValue
import app.ui3.DisposeAction as DisposableCleanup
import app.ui3.HomeScreenComposables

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
            0 -> {
                val delta = arg as Float
                // The sum is floored at zero. A state of 5 with a delta of -8 gives 0, while a
                // delta of 3 gives 8.
                state.value = (animatedFloat(state) + delta).let { if (it < 0f) 0f else it }
            }
            3 -> {
                arg as GraphicsLayerScope
                val transform = state.value as ZoomTransform
                // Both axes share one scale, so zooming keeps the aspect ratio.
                arg.scaleX = transform.scale
                arg.scaleY = transform.scale
                arg.translationX = transform.offset.x
                arg.translationY = transform.offset.y
            }
            1 -> {
                arg as ContentDrawScope
                // When the flag is false nothing is drawn, which hides the content while its
                // layout stays the same.
                if (state.value as Boolean) {
                    arg.drawContent()
                }
            }
            7 -> { state.value = arg as ConversationThread }
            10 -> { state.value = (arg as ConversationThread).threadId }
            11 -> {
                val threadId = arg as String
                // Only a matching id is cleared, so removing a different thread keeps the current
                // selection.
                if (state.value as String? == threadId) state.value = null
            }
            12 -> return DisposableCleanup(state as MutableState<Boolean>, 0)
            17 -> { state.value = arg as Boolean }
            18 -> return DisposableCleanup(state as MutableState<Boolean>, 1)
            2 -> { state.value = (arg as IntSize).toSize() }
            4 -> {
                arg as LayoutCoordinates
                // Kinds 4, 5 and 15 set the flag once the node has a non-zero width and height,
                // and never reset it to false.
                if (arg.size.width > 0 && arg.size.height > 0) state.value = true
            }
            5 -> {
                arg as LayoutCoordinates
                if (arg.size.width > 0 && arg.size.height > 0) state.value = true
            }
            6 -> { state.value = arg as String }
            8 -> { state.value = arg as ConversationThread }
            9 -> { state.value = arg as GuideKind }
            13 -> { state.value = arg as Boolean != true }
            14 -> {
                arg as GraphicsLayerScope
                // The layer is either fully opaque or fully transparent, with no fading in
                // between.
                arg.alpha = if (HomeScreenComposables.isSheetVisible(state as MutableState<Int>)) 1f else 0f
            }
            15 -> {
                arg as LayoutCoordinates
                if (arg.size.width > 0 && arg.size.height > 0) state.value = true
            }
            16 -> { state.value = (arg as FocusState).isFocused }
            20 -> { state.value = (arg as FocusState).isFocused }
            21 -> {
                // Only the first requested target is kept.
                return if (state.value == null) { state.value = ImageUrl(arg as String); true } else false
            }
            22 -> { state.value = arg as Boolean }
            23 -> { state.value = arg as Boolean }
            // Stores the window position of the node's top-left corner.
            24 -> { state.value = (arg as LayoutCoordinates).localToWindow(Offset.Zero) }
            25 -> { state.value = arg as String }
            26 -> {
                val text = arg as String
                // Input containing control characters is ignored.
                if (text.any { Character.isISOControl(it) }) return Unit
                state.value = text
            }
            27 -> { state.value = (arg as FocusState).isFocused }
            28 -> { state.value = true }
            else -> { state.value = (arg as TextFieldValue).text }
        }
        return Unit
    }

    companion object {
        /** Adds [by] to a counter state (UiEventHandler kind 8: the retry attempts). */
        @JvmStatic
        fun increment(counter: androidx.compose.runtime.MutableIntState, by: Int) {
            counter.intValue += by
        }
    }
}

/** The float a kind 0 drag adds to: the state holds the current size as a Float. */
private fun animatedFloat(state: MutableState<Any?>): Float = state.value as Float

/** A zoomed image's scale and pan, as kind 3 applies them to its graphics layer. */
data class ZoomTransform(val scale: Float, val offset: Offset)
