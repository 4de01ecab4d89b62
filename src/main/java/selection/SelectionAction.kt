@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package selection

import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * A selection start handed on to the registrar's own start callback ([kind] 5, SelectionGestureHandler's): run by
 * [app.chat.SelectionCopyController.beginSelection] while its edits count as programmatic.
 */
internal class SelectionAction(
    private val callback: (Boolean, LayoutCoordinates, Offset, SelectionAdjustment) -> Unit,
    private val coordinates: LayoutCoordinates,
    private val isInTouchMode: Boolean,
    private val position: Offset,
    private val adjustment: SelectionAdjustment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = callback(isInTouchMode, coordinates, position, adjustment)
}
