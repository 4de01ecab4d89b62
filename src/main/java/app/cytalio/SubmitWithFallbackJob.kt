/*
 * Coroutine body that asks the repository to delete the bot for key, with onResult wrapped in
 * StringDispatch. Cancellation is rethrown so it still stops the coroutine, while other exceptions
 * go to BotListStore.handleError with the fallback action.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

internal class SubmitWithFallbackJob(private val uploader: BotListStore, private val fallback: MenuAction, private val key: String, private val onError: (Throwable) -> Unit, private val onResult: (String) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            uploader.repository.deleteBot(uploader.botContext, key, StringDispatch(onResult, key, 0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            BotListStore.handleError(uploader, key, fallback, e, onError)
        }
    }
}
