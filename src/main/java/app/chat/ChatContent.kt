package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DrawerState

/** The chat screen's content pieces (ScreenContentLambda mode 5 restarts its text part). */
object ChatContent {
    /**
     * The chat's text part in the Java call form of its restart frame: its [content]. Guess: no file shows the
     * body; the drawer state, the flag and the change callback are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ContentTextPart(drawerState: DrawerState, enabled: Boolean, onChange: (Any?) -> Any?,
        content: @androidx.compose.runtime.Composable () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f0b1a09, changed, app.ui3.ScreenContentLambda(drawerState, enabled, onChange, content, changed, 5)) {
            Box { content() }
        }
}
