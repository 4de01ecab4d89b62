// Kind 1 of app.ui3.AppService (src/main/java/app/ui3/AppService.kt): the composer's environment pick, which resets the
// chat input and selects the environment. No file constructs it, and its ChatInputActions, ChatInputController and
// ChatInputOptions are in no file. Moved here line for line, out of the build.
package app.ui3

import app.chat.ChatInputActions
import app.chat.ChatInputController
import app.chat.ChatInputOptions
import app.chat.EnvironmentViewModel
import model.Environment
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager

class AppServiceUncalledKind1(
    val keyboardController: SoftwareKeyboardController? = null,
    val inputState: MutableState<Any?>? = null,
    val menuState: MutableState<Any?>? = null,
    val pickerState: MutableState<Any?>? = null,
    val selectionState: MutableState<Any?>? = null,
    val focusManager: FocusManager? = null,
    val environmentViewModel: EnvironmentViewModel? = null,
    val inputController: ChatInputController? = null,
    val inputOptions: ChatInputOptions? = null,
    val kind: Int = 1,
) {
    constructor(
        keyboardController: SoftwareKeyboardController,
        inputState: MutableState<Any?>,
        menuState: MutableState<Any?>,
        pickerState: MutableState<Any?>,
        selectionState: MutableState<Any?>,
        focusManager: FocusManager,
        environmentViewModel: EnvironmentViewModel,
        inputController: ChatInputController,
        inputOptions: ChatInputOptions,
    ) : this(
        kind = 1,
        keyboardController = keyboardController,
        inputState = inputState,
        menuState = menuState,
        pickerState = pickerState,
        selectionState = selectionState,
        focusManager = focusManager,
        environmentViewModel = environmentViewModel,
        inputController = inputController,
        inputOptions = inputOptions,
    )


    fun invoke(argument: Any?) {
        when (kind) {
            else -> {
                // The cast throws ClassCastException if a kind 1 instance gets anything other than
                // an Environment.
                val environment = argument as Environment
                ChatInputActions.reset(
                    keyboardController!!, inputState!!, menuState!!, pickerState!!, selectionState!!,
                    focusManager!!, environmentViewModel!!, inputController!!, inputOptions!!,
                )
                // The input is reset before the new environment is selected, so state from the old
                // environment is cleared first.
                environmentViewModel.selectEnvironment(environment)
            }
        }
    }
}
