/*
 * Wraps a transcript store with a revision counter that rises by one after each change, so
 * observers of revisionState see new entries.
 */
package app.voice4

import app.transcript.TranscriptStore
import app.model.MessageRole
import kotlinx.coroutines.flow.MutableStateFlow

class TranscriptManager(
    list: ArrayList<RealtimeVoiceTranscriptEntry>,
    initialEntries: List<RealtimeVoiceTranscriptEntry>,
) {
    val transcriptStore = TranscriptStore(list, initialEntries)
    val revisionState = MutableStateFlow(0)

    fun appendUserMessage(itemID: String, text: String) {
        // User entries get the id "user-" plus the item id.
        transcriptStore.append("user-$itemID", MessageRole.USER, text, itemID, false)
        bumpRevision()
    }

    fun bumpRevision() {
        revisionState.value = revisionState.value + 1
    }
}
