/*
 * Waits for the indexed, tagged preview, then downloads the artifact into the file.
 */
package app.cytalio

import java.io.File

private suspend fun FileUploadContinuation(
    file: File,
    uploader: QbotImagePreviewViewModel,
    index: Int,
    tag: String,
) {
    uploader.awaitPreview(index, tag)
    uploader.imageLoader.downloadArtifact(file)
}
