package app.auth3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Where the router's link handlers leave the target of a link they took (a task, the task list, a new task, the
 * qbots): the signed-in shell opens [target] when it is set (app.ui3.DeepLinkHandler) and clears it once done.
 */
object NotificationTargetHandler : (Selectable) -> Unit {
    val target: MutableState<Selectable?> = mutableStateOf(null)

    override fun invoke(selected: Selectable) {
        target.value = selected
    }
}
