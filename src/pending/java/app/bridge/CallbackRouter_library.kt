// Copies of libraries' internals that R8 merged into CallbackRouter; the libraries' own classes do this work, and no
// project file constructs these ids. Out of the build (listed in repeats.txt). 2, 3 and 4: foundation's input method
// controller (stylus handwriting, restart, cursor anchor info); 7: kotlinx-coroutines' first-value collector; 8:
// foundation's interaction list (collectIsHovered/Focused/PressedAsState).
package app.bridge

import android.os.Build
import android.view.inputmethod.CursorAnchorInfo
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui.InputConnectionHost
import app.ui.InputMethodController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

internal class CallbackRouterLibraryCopies(val id: Int, val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (id) {
            2 -> {
                val controller = target as InputMethodController
                if (Build.VERSION.SDK_INT >= 34) {
                    controller.requireInputMethodManager().startStylusHandwriting(controller.view)
                }
            }
            3 -> {
                (target as InputMethodController).refresh()
            }
            4 -> {
                val info = value as CursorAnchorInfo
                val controller = (target as InputConnectionHost).controller
                controller.inputMethodManager().updateCursorAnchorInfo(controller.view, info)
            }
            // Used to take the first value: the throw aborts the upstream collection, so the
            // caller must catch AbortFlowException owned by this collector.
            7 -> {
                // Stores the first value and stops the collection
                (target as Ref.ObjectRef<Any?>).element = value
                throw AbortFlowException(this)
            }
            8 -> {
                val interaction = value as Interaction
                val interactions = target as SnapshotStateList<Interaction>
                // Exit, Unfocus, Release and Cancel remove the paired start interaction, so the
                // list holds only interactions still in progress; unrelated interaction types are
                // ignored.
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }
        }
    }
}
