package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

class SubmitWithFallbackJob(private val uploader: BotListStore, private val fallback: AttachmentTarget, private val key: String, private val onError: (String) -> Unit, private val onResult: (String) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            uploader.repository.upload(uploader.botContext, key, StringDispatch(onResult, key, 0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            BotListStore.handleError(uploader, key, fallback, e, onError)
        }
    }
}
