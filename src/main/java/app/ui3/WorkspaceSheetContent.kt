package app.ui3

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.TaskProduct
import app.navigation.Router
import app.notification.PendingEventQueue
import app.ui.DrawerSlot
import app.ui.NavigationDrawerState
import kotlinx.coroutines.CoroutineScope
import session.NoFilter
import source.CloudSource
import source.SessionSource

/**
 * The drawer's content under its entries, as the drawer frame (`ScreenLambda2`) builds it with the
 * shell's state: the drawer's session list (DrawerSlot kind 1), the tasks the shell's conversations view model
 * ([sessions]) lists, from the cloud, every section. A tap opens the task as the list's row does (the session
 * selected, the "detail" page of its id through the router's [bridge]), then closes the [drawer]. Of the frame's
 * other captures the list reads none (guess: no file shows this lambda's body).
 */
@Suppress("UNUSED_PARAMETER")
class WorkspaceSheetContent(
    private val drawer: NavigationDrawerState,
    shell: NavHostController?,
    homeDetail: NavHostController?,
    keys: Set<*>?,
    private val bridge: NavigationBridge,
    router: Router?,
    banners: PendingEventQueue?,
    expanded: Boolean,
    result: Boolean?,
    callback: Function0<*>?,
    scope: CoroutineScope?,
    settings: NavHostController?,
    resolver: NavigationRouter?,
    holder: MutableState<*>?,
    private val sessions: ChatViewModel,
    factory: NavHostController?,
    transition: MutableState<*>?,
    context: Context?,
    colors: MutableState<*>?,
    enabled: Boolean,
    tint: MutableState<*>?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = app.navigation.restart(composer, changed) {
        val source = remember { mutableStateOf<SessionSource>(CloudSource) }
        val connecting = remember { mutableStateOf(false) }
        val selected = remember { mutableStateOf(false) }
        LaunchedEffect(selected.value) {
            if (selected.value) {
                selected.value = false
                drawer.close("action")
            }
        }
        val open: (Any) -> Unit = remember(sessions, bridge) {
            { id ->
                sessions.select(id as String)
                bridge.navigate("detail", mapOf("sessionId" to id))
            }
        }
        DrawerSlot(true, false, Modifier, null, true, true, TaskProduct.CLOUD, sessions, open, true, NoFilter, true, source, connecting, selected)
            .invoke()
    }
}
