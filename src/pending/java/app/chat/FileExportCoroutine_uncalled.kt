// FileExportCoroutine.exportFile (app/chat/FileExportCoroutine.kt), which no file calls (the crash report's sender
// calls only the list export, as invoke); moved here line for line, out of the build.
package app.chat
import android.content.Context
import app.model.ArtifactFileRequest
import app.session2.PartialDownload
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileExportCoroutineUncalled {

    /**
     * Only the MIME type is resolved here, between two handshakes; fileName and request are not
     * used.
     */
    suspend fun exportFile(
        loader: ArtifactLoader,
        request: ArtifactFileRequest,
        file: File,
        fileName: String,
    ): PartialDownload {
        loader.handshake()
        val mimeType = loader.source.resolveMimeType(file)
        loader.handshake()
        return PartialDownload(file, mimeType, null)
    }

}
