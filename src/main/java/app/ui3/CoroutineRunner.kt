package app.ui3

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import app.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * An action of the home screen's detail stack over its navigation, layout flags and panel states, by [kind].
 * Kind 1 is the stack's back (DrawerScreen's DetailStackActions.onBack): focus leaves the composer, the keyboard
 * goes down and the top page is popped; with no page left to pop, the shown thread is deselected, so the list shows.
 * The layout flags ([showRail], [expanded]) and the panel's states are the screen's own; back changes none of them.
 */
class CoroutineRunner(
    private val navController: NavHostController,
    private val showRail: Boolean,
    private val expanded: Boolean,
    private val viewModel: ChatViewModel,
    private val labelColor: MutableState<*>,
    private val iconColor: MutableState<*>,
    private val textColor: MutableState<*>,
    private val tab: MutableState<*>,
    private val focusManager: FocusManager,
    private val keyboard: SoftwareKeyboardController?,
    private val headerColor: MutableState<*>,
    private val scope: CoroutineScope,
    private val progress: MutableState<*>,
    private val animationSpec: AnimationSpec<Float>,
    private val subNavigationRequests: MutableFloatState,
    private val navSettings: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                focusManager.clearFocus(true)
                keyboard?.hide()
                if (!navController.popBackStack()) viewModel.select(null)
            }
            else -> throw IllegalArgumentException("CoroutineRunner kind $kind")
        }
    }
}
