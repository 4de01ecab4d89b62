/*
 * Provides padding with 12 dp on top, no side padding, and a bottom inset recomputed from
 * sizeProvider on every read.
 */
package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

internal class SpacerState(
    private val minSize: Float,
    private val sizeProvider: () -> Dp,
    private val offset: Float,
) : PaddingValues {
    override fun calculateTopPadding(): Dp = 12.dp

    override fun calculateBottomPadding(): Dp {
        val dynamicSize = (sizeProvider() - offset.dp).coerceAtLeast(0.dp)
        // For example, with minSize 16, offset 8 and a provider of 40 dp, the bottom is 32 dp;
        // with a provider of 4 dp, the result clamps to 0 dp, then rises to 16 dp.
        return minSize.dp.coerceAtLeast(dynamicSize)
    }

    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp = 0.dp

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp = 0.dp
}
