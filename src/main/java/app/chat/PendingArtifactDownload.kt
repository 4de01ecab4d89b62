package app.chat

import java.io.File

/**
 * Holds a downloaded file with optional authorize and saved callbacks.
 */
data class PendingArtifactDownload(
    val file: File,
    val originalName: String,
    val authorize: ((String) -> Unit)?,
    val onSaved: (() -> Unit)?,
)
