package screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import routing.ScreenType

/** A screen of [type] in its frame (written from its calls). */
@Composable
fun ScreenContainer(type: ScreenType, modifier: Modifier, content: @Composable () -> Unit) {
    Box(modifier) { content() }
}
