package app.chat.ui

import android.net.Uri

/**
 * A document the user picked for the composer: its content URI, and the local path of a copy the
 * picker already made, if any (ReleaseCachedFileJob deletes that copy when it lies in the cache).
 */
data class ImportRequest(
    val uri: Uri,
    val localPath: String? = null,
)
