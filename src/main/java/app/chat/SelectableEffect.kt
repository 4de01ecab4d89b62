/*
 * Handles a markdown table selectable's Compose selection callbacks, picked by mode: 0 subscribes
 * it and logs, 1 stores new layout coordinates and reports the move, any other selects all of it.
 * The file-level suppression reaches internal SelectionRegistrarImpl members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.text.selection.SelectionRegistrar
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.ui.layout.LayoutCoordinates
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger

internal class SelectableEffect(
    private val receiver: SelectionRegistrar,
    private val selectable: LayoutBounds,
    private val mode: Int,
) : (Any) -> Any {

    /**
     * Builds the layout-change (mode 1) callback.
     */
    constructor(selectable: LayoutBounds, receiver: SelectionRegistrar) : this(
        receiver = receiver,
        selectable = selectable,
        mode = 1,
    )

    override fun invoke(arg: Any): Any =
        when (mode) {
            0 -> {
                receiver as SelectionRegistrarImpl
                receiver.subscribe(selectable)
                AppLogger.log(
                    LogLevel.INFO,
                    "Studio.State",
                    "markdown_table_selection phase=register selectableId=${selectable.guideAtProportion}",
                    null,
                )
                // The result is a MotionControllerMap with mode 2 over the same registrar and
                // selectable.
                MotionControllerMap(receiver, 2, selectable)
            }
            1 -> {
                selectable.layout = arg as LayoutCoordinates
                val id = selectable.guideAtProportion
                receiver as SelectionRegistrarImpl
                // Marks the registrar's selectable order stale after this move.
                receiver.sorted = false
                receiver.onPositionChangeCallback?.invoke(id)
                Unit
            }
            else -> {
                (receiver as? SelectionRegistrarImpl)?.let { registrar ->
                    registrar.onSelectionUpdateSelectAll?.invoke(true, selectable.guideAtProportion)
                    // Ends the update only after select-all; unlike modes 0 and 1, a registrar of
                    // another type is skipped here rather than failing the cast.
                    registrar.onSelectionUpdateEndCallback?.invoke()
                }
                Unit
            }
        }
}
