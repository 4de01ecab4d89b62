/*
 * Wraps composable content in a Box that applies the given modifier, with no other layout or
 * state.
 */
package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ModifiedContainer {

    @Composable
    fun invoke(
        modifier: Modifier,
        content: @Composable () -> Unit
    ) {
        Box(modifier = modifier) {
            content()
        }
    }
}
