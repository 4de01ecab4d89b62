package app.service

import app.model.ArtifactLocalFile
import app.model.ConversationArtifactContent
import java.io.File

/** Reads a cached artifact file (PreviewController's cache hit) as the viewer's content: its bytes at [path]. */
class ArtifactDecoder {
    fun decode(file: ArtifactLocalFile, path: String): ConversationArtifactContent =
        ConversationArtifactContent(file.filename, file.sourcePath, File(path).readBytes(), file.mimeType, file)
}
