package app.voice4

import app.chat.ConversationImageDraft
import java.io.File

/** The files behind image drafts. */
object ImageDraftFiles {
    /**
     * Deletes the draft's file when the app made it (a temporary copy with a path); a file that
     * cannot be removed is left in place without notice.
     */
    fun discardDraft(draft: ConversationImageDraft) {
        if (!draft.isAppOwnedTempFile) return
        val path = draft.appOwnedFilePath ?: return
        runCatching { File(path).delete() }
    }
}
