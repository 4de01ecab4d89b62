/*
 * Handles a destination pick or a dismissal, chosen by mode. Both paths clear focus and hide the
 * keyboard. In mode 0 it may also start a new exchange coroutine: this needs an active connection,
 * a resumed model, a destination with a different botId, and no pollJob still running.
 */
package app.cytalio

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

class DestinationChangeHandler(private val sheetState: FocusManager, private val onDismiss: SoftwareKeyboardController?, private val viewModel: QbotConversationViewModel, private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val destination = value as QbotExchangeDestination
                sheetState.clearFocus(true)
                onDismiss?.hide()
                val model = viewModel
                val connection = model.activeConnection
                if (connection != null && model.resumed) {
                    val current = connection as QbotRepository2
                    // isActive != true lets a launch go ahead when pollJob is null or has
                    // finished, so a pick made while an exchange is running does nothing more.
                    if (destination.botId != current.botId && model.pollJob?.isActive != true) {
                        model.pollJob = model.viewModelScope.launch(
                            block = model.QbotExchangeCoroutine(model.generation, current, destination)
                        )
                    }
                }
            }
            else -> {
                sheetState.clearFocus(true)
                onDismiss?.hide()
            }
        }
        return Unit
    }
}
