/*
 * Places a menu from TaskContextPreviewMetrics and ignores density. In either mode the offset is
 * the menu's left and top, each reduced by delta; for example, left 40, top 100 and delta 8 give
 * (32, 92).
 */
package app.chat

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class OffsetMapper(
    private val source: TaskContextPreviewMetrics,
    private val delta: Int,
    private val mode: Int,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return when (mode) {
            0 -> IntOffset(
                x = source.menuLeft - delta,
                y = source.menuTop - delta,
            )

            else -> IntOffset(
                x = source.menuLeft - delta,
                y = source.menuTop - delta,
            )
        }
    }
}
