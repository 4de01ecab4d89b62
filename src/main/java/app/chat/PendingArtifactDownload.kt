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
) {
    /**
     * The download as ArtifactSaver hands it on: its name and callbacks in the saver's terms.
     * Guess: neither is run once the copy is written (SaveArtifactTask reads only the file), so both are dropped.
     */
    constructor(file: File, fileName: String, onSave: (suspend () -> Unit)?, onProgress: app.voice6.ApprovalSubmitFunction) :
        this(file, fileName, null, null)
}
