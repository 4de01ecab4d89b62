/*
 * Persists a saved qbot draft under the given key and file by running the draft persister on the
 * IO dispatcher, keeping the write off the caller's dispatcher.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSavedDraft
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QbotDraftSaveCoroutine(
    private val draftStore: DraftStore,
    private val key: String,
    private val file: File,
) : suspend (QbotSavedDraft) -> Unit {

    override suspend fun invoke(qbotSavedDraft: QbotSavedDraft) {
        withContext(Dispatchers.IO) { QbotDraftPersister(qbotSavedDraft, draftStore, key, file).persist() }
    }
}
