/*
 * Holds one picked attachment together with its prepared cached file, its bot file and an optional
 * cached URI.
 */
package app.cytalio

import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import com.alnevio.mobile.features.qbot.QbotFile

data class Entry(
    val selection: AttachmentSelection,
    val prepared: CachedFile,
    val file: QbotFile,
    val cachedUri: String?,
)
