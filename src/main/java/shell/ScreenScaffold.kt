package shell

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import screen.Screen
import screen.ScreenLocals

/** A screen's frame as app.ui3.HomeSplitPaneContent calls it: its content in [modifier], with [screen] provided. */
object ScreenScaffold {
    @Composable
    fun render(screen: Screen, modifier: Modifier, content: @Composable () -> Unit) {
        Box(modifier) {
            CompositionLocalProvider(ScreenLocals.localScreen provides screen) { content() }
        }
    }
}
