// Mode 0 of DestinationChangeHandler (app/cytalio/DestinationChangeHandler.kt), over the pending QbotExchangeCoroutine
// and QbotConversationViewModel.pollJob, which no file declares; moved here line for line, out of the build (session 35,
// bots).
package app.cytalio

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

class DestinationChangeHandlerMode0(private val sheetState: FocusManager, private val onDismiss: SoftwareKeyboardController?, private val viewModel: QbotConversationViewModel, private val mode: Int) {
    fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val destination = value as QbotExchangeDestination
                sheetState.clearFocus(true)
                onDismiss?.hide()
                val model = viewModel
                val connection = model.activeConnection
                if (connection != null && model.resumed) {
                    val current = connection as QbotRepository2
                    // Starts an exchange only for a different bot and when no poll job is active,
                    // so repeated selections do not launch parallel polls.
                    if (destination.botId != current.botId && model.pollJob?.isActive != true) {
                        model.pollJob = model.viewModelScope.launch(
                            block = QbotExchangeCoroutine(model, destination, model.generation, current, null)
                        )
                    }
                }
            }
        }
        return Unit
    }
}
