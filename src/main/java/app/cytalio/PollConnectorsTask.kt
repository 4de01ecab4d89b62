/*
 * Checks the selected connector entry once a second while the view model stays active. It
 * refreshes the entry once its scheduled time has passed and the entry is queued, ready, awaiting
 * action, or has no card. An entry whose card is still pending with a usable auth type is
 * refreshed too.
 */
package app.cytalio

import app.connectors.isAwaitingAction
import app.connectors.resolveAuthType
import kotlinx.coroutines.delay

internal suspend fun QbotConnectorViewModel.pollConnectors() {
    while (active) {
        val id = selectedId.value
        val entry = id?.let(entries.value::get)
        // A missing refresh time counts as 0, so an entry with no scheduled time is due at once.
        if (id != null && entry != null && (refreshTimes[id] ?: 0L) <= dispatcher.invoke()) {
            if (id in queuedIds || entry.ready || isAwaitingAction(entry)) {
                refreshIfSelected(id)
            } else {
                val card = entry.card
                if (card == null ||
                    card.result.status in listOf("pending", "requires_authorization", "tools_pending") &&
                    resolveAuthType(card) !in listOf(AuthMode.Unsupported, AuthMode.Invalid)
                ) {
                    refreshIfSelected(id)
                }
            }
        }
        delay(1_000)
    }
}
