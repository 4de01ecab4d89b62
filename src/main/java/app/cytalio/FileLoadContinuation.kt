/*
 * Commits the pending change for the file name, takes the result as a File, and schedules a
 * callback task with it on the repository.
 */
package app.cytalio

import app.session.CallbackTask
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class FileLoadContinuation(
    private val cache: QbotMarker,
    private val fileName: String,
    private val callback: QbotProfileSync2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = cache as QbotProfileRepository
        val file = store.commitPendingChange(fileName) as File
        store.runSourceAction(CallbackTask(callback, cache, fileName, file, 22))
    }
}
