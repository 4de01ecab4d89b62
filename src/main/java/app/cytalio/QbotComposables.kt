/*
 * Shared icon size and a shell that lays out three composable slots through a SubcomposeLayout.
 */
package app.cytalio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.components.ThreeSlotRouteHost

internal val ICON_SIZE: Dp = 109.dp

@Composable
internal fun Shell(
    modifier: Modifier,
    first: @Composable () -> Unit,
    second: @Composable () -> Unit,
    third: @Composable () -> Unit,
) {
    // Built once with the slots of the first composition; the second slot is passed ahead of the
    // first.
    val measurePolicy = remember { ThreeSlotRouteHost(second, first, third, 8) }
    SubcomposeLayout(modifier, measurePolicy)
}
