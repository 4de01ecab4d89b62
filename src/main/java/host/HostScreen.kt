@file:JvmName("HostScreenKt")

package host

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import androidx.navigation.NavHostController
import app.ui.HostState

/** The host screen: its top bar over its body. Guess: no file shows the body (ThemedLambda kind 1 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun HostScreen(hostState: HostState, controller: NavHostController, topBar: Function2<*, *, *>, body: Function2<*, *, *>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434033, changed, ThemedLambda(changed, 1, hostState, controller, topBar, body)) {
        Column {
            (topBar as @Composable () -> Unit)()
            (body as @Composable () -> Unit)()
        }
    }
