package app.cytalio

import com.alnevio.mobile.features.qbot.QbotQuoteChain

/**
 * Part bots (s52): a loaded quote chain applied to its [loader] (QbotQuoteChainLoader, kind 5, under the bot's
 * account check): shown while the load it answers ([generation]) is still the loader's.
 */
internal class QuoteChainStateUpdate(
    private val loader: ItemLoader,
    private val generation: Int,
    private val chain: QbotQuoteChain,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        if (loader.generation == generation) {
            loader.stateFlow.value = (loader.state.value as QbotQuoteState).copy(chain = chain, loading = false, failed = false)
        }
        return Unit
    }
}
