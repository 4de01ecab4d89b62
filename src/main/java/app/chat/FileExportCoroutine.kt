package app.chat

import android.content.Context
import app.model.ArtifactFileRequest
import app.session2.PartialDownload
import app.startup.StartupArtifactProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend steps for exporting a single artifact file and a list of files.
 */
internal class FileExportCoroutine {

    suspend fun exportItems(
        context: Context,
        files: List<*>,
        displayName: String,
    ) {
        // The exporter is built with 2 as its second argument and runs on the IO dispatcher;
        // exportItems suspends until it finishes.
        val exporter = StartupArtifactProvider(context, 2)
        // The export itself runs off the main thread.
        withContext(Dispatchers.IO) {
            exporter.export(displayName, files)
        }
    }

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
