package app.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/** Keeps a measured height in dp (kind 1: the composer's height, reported by onSizeChanged). */
class DensityLambdas(
    private val density: Density,
    private val height: MutableState<Dp>,
    private val kind: Int,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        height.value = with(density) { size.height.toDp() }
    }
}
