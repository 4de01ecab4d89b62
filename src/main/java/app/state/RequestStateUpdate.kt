package app.state

import app.cytalio.ItemLoader
import app.cytalio.QbotQuoteState

/**
 * Part bots (s52): a failed quote chain load applied to its [loader] (QbotQuoteChainLoader, kind 4, under the bot's
 * account check): shown as failed while the load it answers ([generation]) is still the loader's.
 */
class RequestStateUpdate(
    private val loader: ItemLoader,
    private val generation: Int,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        if (loader.generation == generation) {
            loader.stateFlow.value = (loader.state.value as QbotQuoteState).copy(loading = false, failed = true)
        }
        return Unit
    }
}
