/*
 * Composes the login security overlay inside a full-screen centered box. It wires a back handler
 * and passes the current style, three colors, the raw color value and the action callbacks.
 */
package app.auth2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import auth3.SecurityOverlay
import loginui.LoginCallbacks
import app.navigation.NavScope
import app.navigation.NavigationController
import androidx.compose.ui.text.AnnotatedString

/**
 * Full-size, centered login content: registers back handling and renders the overlay
 * from the captured states.
 */
class LoginContentLambda(
    val colorValue: Long,
    val session: NavigationController,
    val mode: NavScope,
    val onBack: State<() -> Unit>,
    val actionHandler: State<*>,
    val uiState: State<AnnotatedString>,
    val primaryColor: State<Color>,
    val secondaryColor: State<Color>,
    val tertiaryColor: State<Color>,
    val footerAction: State<() -> Unit>,
    val title: String,
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The callback is rebuilt only when the session, mode or onBack State changes. Title
            // is not a key, so a new title alone keeps the old callback.
            val backAction = remember(session, mode, onBack) {
                LoginCallbacks(session, mode, title, onBack, 5)
            }
            BackHandler(onBack = backAction)
            // Reading these values during composition makes the box recompose whenever any of them
            // changes.
            val style = uiState.value
            val primary = primaryColor.value
            val secondary = secondaryColor.value
            val tertiary = tertiaryColor.value
            // The lambda reads actionHandler at tap time, so the newest handler runs without
            // rebuilding it. A value that is not a () -> Unit throws ClassCastException on tap.
            val onAction = remember(actionHandler) { { (actionHandler.value as () -> Unit)() } }
            SecurityOverlay(
                style,
                primary,
                secondary,
                tertiary,
                colorValue,
                onAction,
                onBack.value,
                footerAction.value,
            )
        }
    }
}
