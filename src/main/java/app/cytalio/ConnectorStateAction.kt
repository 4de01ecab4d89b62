/*
 * Applies one of three connector state changes for a single bot on the view model, chosen by kind.
 */
package app.cytalio

internal class ConnectorStateAction(
    private val owner: QbotConnectorViewModel,
    private val botId: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.markIdle(botId)
            1 -> {
                // Kind 1 keeps the entry and only sets its phase to Idle when its card result is
                // "ready" but the entry is not marked ready; otherwise it marks the bot idle.
                val entry = owner.entries.value[botId]
                if (entry != null && entry.card?.result?.status == "ready" && !entry.ready) {
                    owner.updateEntry(entry.copy(phase = ConnectorStatus.Idle))
                } else {
                    owner.markIdle(botId)
                }
            }
            else -> {
                // Any other kind moves an existing entry to Waiting for authorization and clears
                // its error; an absent entry is left alone.
                val entry = owner.entries.value[botId]
                if (entry != null) {
                    owner.updateEntry(entry.copy(phase = ConnectorStatus.Waiting, errorRes = null, awaitingAuthorization = true))
                }
            }
        }
    }
}
