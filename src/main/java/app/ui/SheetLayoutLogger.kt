/*
 * Writes one INFO line describing the sheet layout, using values captured at construction. Content
 * mode always logs the size, min/max and bottom navigation inset. Otherwise a line is written only
 * when the sheet is not collapsed and a measured height is present. The two modes use different
 * message shapes.
 */
package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class SheetLayoutLogger(
    private val contentMode: Boolean,
    private val size: DpSize,
    private val minHeight: Float,
    private val maxHeight: Float,
    private val navInsets: WindowInsets,
    private val sheetState: Density,
    private val collapsed: Boolean,
    private val expandedHeight: Float,
    private val sheetHeightState: MutableState<Dp?>,
    private val expandedFlag: MutableState<Boolean>
) {
    /**
     * The bottom inset is read through sheetState, which is the Density passed to getBottom.
     */
    fun log() {
        if (contentMode) {
            AppLogger.log(
                LogLevel.INFO, "Corvid.State",
                "sheet_layout mode=content width=${size.width.value} height=${size.height.value} min=$minHeight max=$maxHeight nav_bottom=${navInsets.getBottom(sheetState)}",
                null
            )
        } else if (!collapsed) {
            val value = sheetHeightState.value
            if (value != null) {
                val w = size.width.value
                val h = size.height.value
                // The measured Dp is logged under the key collapsed, and expandedHeight is logged
                // under the key expanded.
                val heightDp = value.value
                val expanded = expandedFlag.value
                val bottom = navInsets.getBottom(sheetState)
                AppLogger.log(
                    LogLevel.INFO, "Corvid.State",
                    "sheet_layout width=$w height=$h collapsed=$heightDp expanded=$expandedHeight expanded_state=$expanded nav_bottom=$bottom",
                    null
                )
            }
        }
    }
}
