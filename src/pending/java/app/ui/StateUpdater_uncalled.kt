// Kinds of StateUpdater (app/ui/StateUpdater.kt) that no file constructs: R8 merged these one-argument state
// callbacks into one class; kinds 1, 7, 10, 11 and 17 are built (ChatScreenContent, PointerInputHandler, DrawerScreen,
// ChatScreenKt, OverlayUpdate). Moved here line for line, out of the build (listed in repeats.txt).
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import app.chat.GuideKind
import app.cytalio.AvatarFrame
import app.cytalio.ImageUrl
import app.ui3.DisposableCleanup
import app.ui3.HomeScreenComposables

class StateUpdaterUncalled(val state: MutableState<Any?>, val kind: Int) {
    fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val delta = arg as Float
                // Adds the delta to the current value and clamps at zero, so a drag can shrink it
                // to 0 but never below; e.g. 3f plus -5f stores 0f.
                state.value = (animatedFloat(state) + delta).let { if (it < 0f) 0f else it }
            }
            2 -> { state.value = (arg as IntSize).toSize() }
            3 -> {
                arg as GraphicsLayerScope
                val transform = state.value as ZoomTransform
                arg.scaleX = transform.scale
                arg.scaleY = transform.scale
                arg.translationX = transform.offset.x
                arg.translationY = transform.offset.y
            }
            4 -> {
                arg as LayoutCoordinates
                // A zero-width or zero-height layout leaves the flag alone; once it is set to
                // true, this branch never sets it back to false.
                if (arg.size.width > 0 && arg.size.height > 0) state.value = true
            }
            5 -> {
                arg as LayoutCoordinates
                if (arg.size.width > 0 && arg.size.height > 0) state.value = true
            }
            6 -> { state.value = arg as String }
            8 -> { state.value = arg as ConversationThread }
            9 -> { state.value = arg as GuideKind }
            // Returns the cleanup object rather than Unit, so the caller must use the return
            // value.
            12 -> return DisposableCleanup(state as MutableState<Boolean>, 0)
            // Stores the inverse of the argument.
            13 -> { state.value = arg as Boolean != true }
            14 -> {
                arg as GraphicsLayerScope
                // Alpha is either fully visible or fully hidden; there are no in-between values.
                arg.alpha = if (HomeScreenComposables.isSheetVisible(state as MutableState<Int>)) 1f else 0f
            }
            15 -> {
                arg as LayoutCoordinates
                if (arg.size.width > 0 && arg.size.height > 0) state.value = true
            }
            16 -> { state.value = (arg as FocusState).isFocused }
            18 -> return DisposableCleanup(state as MutableState<Boolean>, 1)
            19 -> { state.value = arg as AvatarFrame }
            20 -> { state.value = (arg as FocusState).isFocused }
            21 -> {
                // Only the first requested target is kept.
                return if (state.value == null) { state.value = ImageUrl(arg as String); true } else false
            }
            22 -> { state.value = arg as Boolean }
            23 -> { state.value = arg as Boolean }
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
}
