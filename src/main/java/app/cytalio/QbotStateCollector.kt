/*
 * Returns a suspend block that passes each relay state from profileEvents to the view model.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

internal fun qbotStateCollector(
    connector: QbotConnector,
    viewModel: QbotProfileViewModel
): suspend CoroutineScope.() -> Unit = {
    connector.profileEvents.events.collect { relayState ->
        viewModel.onRelayState(relayState)
    }
}
