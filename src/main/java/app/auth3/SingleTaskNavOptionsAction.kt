package app.auth3

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.navigation.LaunchMode


/**
 * Nav options for one [NavigationRouter.navigate2] call: single-top for SINGLE_TOP and
 * SINGLE_TASK; SINGLE_TASK also pops back to the controller's start destination (and past it
 * when a new task is asked for). Workspace controllers ([restore]) save and restore the popped
 * state.
 */
class SingleTaskNavOptionsAction(
    val mode: LaunchMode,
    val newTask: Boolean,
    val restore: Boolean,
    val controller: NavController,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        if (mode == LaunchMode.STANDARD) return
        builder.launchSingleTop = true
        if (mode != LaunchMode.SINGLE_TASK) return
        builder.popUpTo(controller.graph.findStartDestination().id) {
            inclusive = newTask
            saveState = restore
        }
        builder.restoreState = restore
    }
}
