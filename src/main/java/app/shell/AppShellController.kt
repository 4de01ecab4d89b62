package app.shell

import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController
import app.ui.NavigationDrawerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The app shell's controller in the composition; null where no shell is wired up. */
val LocalAppShellController = staticCompositionLocalOf<AppShellController?> { null }

/**
 * Wires the home shell's navigation hosts, drawer and pending deep link together while the home
 * shell is on screen, and keeps the shell's current state.
 */
class AppShellController {
    data class ShellState(
        val drawerOpen: Boolean,
        val pendingDraftId: String?,
        val autoOpenChatInDualPane: Boolean,
    )

    private class Binding(
        val shell: NavHostController,
        val homeDetail: NavHostController,
        val autoOpenChatInDualPane: State<Boolean>?,
        val drawer: NavigationDrawerState,
        val pendingDeepLink: StateFlow<String?>,
    )

    private var binding: Binding? = null
    private val state = MutableStateFlow<ShellState?>(null)
    val current: StateFlow<ShellState?> = state.asStateFlow()

    val shell: NavHostController? get() = binding?.shell
    val homeDetail: NavHostController? get() = binding?.homeDetail

    fun attach(
        shell: NavHostController,
        homeDetail: NavHostController,
        autoOpenChatInDualPane: State<Boolean>?,
        drawer: NavigationDrawerState,
        pendingDeepLink: StateFlow<String?>,
    ) {
        binding = Binding(shell, homeDetail, autoOpenChatInDualPane, drawer, pendingDeepLink)
        refresh()
    }

    fun detach() {
        binding = null
        state.value = null
    }

    fun refresh() {
        val bound = binding ?: return
        state.value = ShellState(
            drawerOpen = bound.drawer.isOpen(),
            pendingDraftId = bound.pendingDeepLink.value,
            autoOpenChatInDualPane = bound.autoOpenChatInDualPane?.value ?: false,
        )
    }
}
