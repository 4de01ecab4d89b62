package actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.ComposerVoiceInputController
import app.chat.SessionController
import app.chat.closePlusSheet
import app.chat.complete
import app.model.ConversationMode

// ---- The composer host's state callbacks (ChatScreenKt.rememberConversationComposerHostState) ----

/**
 * [kind] 13, closePlusSheetAfterOptionSelection: the plus sheet closes and the keyboard-restore request key (the
 * host's plusSheetKeyboardRestoreRequestKey, [restoreRequestKey]) moves on, so the input takes the keyboard back.
 * [kind] 14, onStartVoiceInput: unless the embedded camera is open, the composer's focus is cleared and the voice
 * input starts; [request] is told first. Written from the two `remember` uses and their slots (guess: no body).
 */
@Suppress("UNCHECKED_CAST")
internal class StateCallback private constructor(
    private val kind: Int,
    private val values: Array<Any?>,
) : () -> Unit {
    constructor(
        restoreRequestKey: MutableState<Int>,
        viewModel: SessionController,
        requestedPanel: MutableState<*>,
        suppressionKey: MutableState<Int>,
        previousPanel: MutableState<*>,
        kind: Int,
    ) : this(kind, arrayOf(restoreRequestKey, viewModel, requestedPanel, suppressionKey, previousPanel))

    constructor(
        voice: ComposerVoiceInputController,
        cameraAttempt: MutableState<Int?>,
        request: State<() -> Any?>,
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?,
        kind: Int,
    ) : this(kind, arrayOf(voice, cameraAttempt, request, focusManager, keyboardController))

    override fun invoke() {
        if (kind == 13) {
            closePlusSheet(
                values[1] as SessionController, values[2] as MutableState<app.chat.PlusSheetDestination?>,
                values[3] as MutableState<Int>, values[4] as MutableState<app.chat.PlusSheetDestination?>, false,
            )
            val key = values[0] as MutableState<Int>
            key.value += 1
        } else {
            if ((values[1] as MutableState<Int?>).value != null) return
            (values[2] as State<() -> Any?>).value()
            complete(values[3] as FocusManager, values[4] as SoftwareKeyboardController?)
            (values[0] as ComposerVoiceInputController).start()
        }
    }
}

/**
 * [kind] 4, onSelectIdeSessionMode: a mode picked while actions are available goes to the screen's override when it
 * gives one (its value); the view model has no setter of its own for it (guess: no body in any file).
 */
internal class GuardedStateCallback(
    private val actionsAvailable: Boolean,
    private val viewModel: SessionController,
    private val override: State<((String) -> Unit)?>,
    private val kind: Int,
) : (ConversationMode) -> Unit {
    override fun invoke(mode: ConversationMode) {
        if (!actionsAvailable) return
        override.value?.invoke(mode.value)
    }
}
