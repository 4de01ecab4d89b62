package app.cytalio

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.functions.Function1

/**
 * mode 0 handles a destination change; any other mode only clears focus and hides the keyboard.
 */
class DestinationChangeHandler(private val sheetState: FocusManager, private val onDismiss: SoftwareKeyboardController?, private val viewModel: QbotConversationViewModel, private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            // bots part (session 35): mode 0 (a destination change that starts an exchange, over the pending
            // QbotExchangeCoroutine and the view model's pollJob, which no file declares) waits in
            // DestinationChangeHandler_uncalled.kt.
            0 -> throw IllegalArgumentException("DestinationChangeHandler mode 0")
            else -> {
                sheetState.clearFocus(true)
                onDismiss?.hide()
            }
        }
        // Always returns Unit to fit the Function1<Any?, Any?> signature.
        return Unit
    }
}
