@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.SelectionRegistrar
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.pointer.PointerInputScope

/** Whether copyable blocks join a surrounding selection container (they do unless a screen turns it off). */
val LocalCopySelectionEnabled = staticCompositionLocalOf { true }

/** Whether copyable blocks take their own long press to select their whole text. */
val LocalCopySelectionGestures = staticCompositionLocalOf { false }

/** True while some copyable block on screen holds a selection. */
val copySelectionActive = mutableStateOf(false)

fun onCopySelectionChanged(hasSelection: Boolean) {
    copySelectionActive.value = hasSelection
}

/** A long press on the block selects all of its text through the container's registrar. */
internal suspend fun PointerInputScope.detectCopySelection(registrar: SelectionRegistrar, selectable: Selectable) {
    detectTapGestures(onLongPress = {
        registrar.notifySelectionUpdateSelectAll(selectable.selectableId, true)
    })
}
