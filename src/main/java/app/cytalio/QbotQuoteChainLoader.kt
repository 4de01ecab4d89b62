/*
 * Loads the quote chain for one item through the account as a QbotRepository2 and checks it. A
 * valid chain goes to the listener as a QuoteChainStateUpdate with code 5 under the request id.
 * Any other exception, including a failed check, sends a RequestStateUpdate with code 4 and logs
 * the HTTP status from HttpStatusClassifier. Cancellation is passed on unchanged.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice4.HttpStatusClassifier as MathKt
import app.state.RequestStateUpdate
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

@Suppress("UNCHECKED_CAST")
internal class QbotQuoteChainLoader(
    private val account: Account,
    private val item: QbotItem,
    private val listener: ItemLoader,
    private val requestId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_quote_chain event=load_started", null)
        try {
            val chain = (account as QbotRepository2).getQuoteChain(item.itemId)
            val quotes = chain.data
            val first = quotes.firstOrNull()
            // The chain must begin with the requested item.
            require(first?.itemId == item.itemId)
            val ids = quotes.map { it.itemId }
            val ordered = ids.toSet()
            // Rejects duplicate ids; [a, b, a] gives a set of 2 against 3 quotes. Each require
            // throws IllegalArgumentException, reported by the catch below as a failure.
            require(ordered.size == quotes.size)
            // A chain marked complete must have stop reason "end".
            require(!(chain.complete && chain.stopReason != "end"))
            (account as QbotRepository2).updateState(QuoteChainStateUpdate(listener, requestId, chain, 5))
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_quote_chain event=loaded count=${chain.data.size} complete=${chain.complete}", null)
        } catch (e: CancellationException) {
            // Rethrown before the general catch so cancellation is not reported or logged as a
            // load failure.
            throw e
        } catch (e: Exception) {
            (account as QbotRepository2).updateState(RequestStateUpdate(listener, requestId, 4))
            val status = MathKt.statusOf(e)
            // A null status is logged as 0.
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_quote_chain event=load_failed status=${status ?: 0} category=${e.javaClass.simpleName}", null)
        }
    }
}
