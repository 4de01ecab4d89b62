package handlers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.AttachmentStateChecker
import app.chat.ConversationViewModel
import app.chat.ModeRequirement
import app.chat.SessionController
import app.diagnostics.AppLogger
import network.protocol.Navigation

// ---- The composer host's handlers (rememberConversationComposerHostState) ----

/**
 * onOpenPermissionModeSheet: the permission-mode page (the IDE mode page in an IDE conversation without a second
 * option override) opens through AttachmentStateChecker.applyModeRequest, whose slots these are (guess).
 */
@Suppress("UNCHECKED_CAST")
internal class FocusToggleAction(
    private val isIde: Boolean,
    private val secondOptionOverride: Boolean?,
    private val viewModel: ConversationViewModel,
    private val requestedPanel: MutableState<*>,
    private val actionsAvailable: Boolean,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val currentPanel: MutableState<*>,
    private val previousPanel: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        val keyboard = keyboardController ?: return
        val mode = if (isIde && secondOptionOverride == null) ModeRequirement.IdeMode else ModeRequirement.PermissionMode
        AttachmentStateChecker.applyModeRequest(
            actionsAvailable, viewModel, focusManager, keyboard, currentPanel as MutableState<Any?>,
            requestedPanel as MutableState<Any?>, previousPanel as MutableState<Any?>, mode,
            app.chat.PlusSheetDestination.Actions,
        )
    }
}

/** [kind] 29, onEmbeddedCameraCaptureFailed: the failure is logged and [message] shown (guess). */
internal class MessageCallback(private val viewModel: SessionController, private val kind: Int, private val message: String) :
    (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        AppLogger.logApp("composer_camera_capture_failed error=${error?.javaClass?.simpleName}")
        Navigation.toastHandler?.invoke(message)
    }
}
