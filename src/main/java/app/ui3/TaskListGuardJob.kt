/*
 * A suspending one-shot guard. When enabled and suppressInitialTaskListOpen is set, it waits 700
 * ms. If the flag is still set after the wait, it clears it, calls handleReturnTap with all the
 * held states, controllers, scope and view model in constructor order, and logs the forced open.
 * Turning the flag off before the wait ends means nothing is opened.
 */
package app.ui3

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.diagnostics.AppLogger
import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavController
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TaskListGuardJob(
    private val enabled: Boolean,
    private val suppressInitialTaskListOpen: MutableState<Boolean>,
    private val primaryHolder: MutableState<*>,
    private val secondaryHolder: MutableState<Boolean>,
    private val focusHolder: FocusManager,
    private val composerFocus: SoftwareKeyboardController,
    private val panelOffset: MutableState<Float>,
    private val panelWidth: MutableState<Float>,
    private val navController: NavController,
    private val taskListOpen: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val pendingTimestamp: MutableState<Long?>,
    private val scope: CoroutineScope,
    private val lastOpenedAt: MutableState<Long>,
    private val viewModel: ChatViewModel,
    private val pageState: AnimationSpec<Float>,
    private val dragOffset: FloatState,
    private val showTaskList: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (!this.enabled) {
            return
        }
        // Nothing to guard when suppression is already off.
        if (!this.suppressInitialTaskListOpen.value) {
            return
        }
        // The delay suspends rather than blocks; if the coroutine is cancelled here, none of the
        // steps below run.
        delay(700L)
        // The flag is re-read because it is shared state that can change during the 700 ms
        // suspension.
        if (!this.suppressInitialTaskListOpen.value) {
            return
        }
        // Cleared before handleReturnTap, so a later run of this job finds it false and returns
        // without opening again.
        this.suppressInitialTaskListOpen.value = false
        handleReturnTap(
            primaryHolder, secondaryHolder, focusHolder, composerFocus, panelOffset, panelWidth, navController,
            taskListOpen, selectedIndex, pendingTimestamp, scope, lastOpenedAt, viewModel, pageState, dragOffset,
            showTaskList
        )
        // Logged only after handleReturnTap returns, at info level under the same tag the other
        // guards use.
        val message = "[Workspace] suppressInitialTaskListOpen timeout -> force open task list (white-screen guard)"
        // Prefix checks of the shared telemetry filter; their result is not used.
        if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.info("Nimbus.App", message, null)
    }
}
