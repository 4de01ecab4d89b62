/*
 * Reads the text stored under sid from uploadedAttachmentStore on the IO dispatcher.
 */
package app.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AccountDeletionCleanup.fetchTextFromStorage(sid: String): String =
    withContext(Dispatchers.IO) { uploadedAttachmentStore.readText(sid) }
