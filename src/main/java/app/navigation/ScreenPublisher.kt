package app.navigation

import androidx.navigation.NavController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Publishes which screen the home shell shows: the current route, whether it is visible, the pane mode and its title. */
class ScreenPublisher {
    data class Screen(
        val route: String?,
        val visible: Boolean,
        val isDualPane: Boolean,
        val title: String?,
    )

    private val state = MutableStateFlow<Screen?>(null)
    val current: StateFlow<Screen?> = state.asStateFlow()

    fun publish(navController: NavController, visible: Boolean, isDualPane: Boolean, title: String?) {
        state.value = Screen(navController.currentDestination?.route, visible, isDualPane, title)
    }
}
