/*
 * Writes an artifact into a directory under a sanitized name, copying from its local file if one
 * exists and otherwise writing its bytes, then returns the written file.
 */
package app.chat

import app.model.ConversationArtifactContent
import java.io.File

internal class SaveArtifactFile(
    private val directory: File,
    private val artifact: ConversationArtifactContent,
) {
    fun run(): File {
        directory.mkdirs()
        // Slashes, backslashes and colons become underscores, so "a/b:c" turns into "a_b_c". An
        // empty name, ".", or ".." falls back to "artifact".
        val safeFilename =
            artifact.filename
                .trim()
                .replace(Regex("""[/\\:]"""), "_")
                .let { sanitized -> sanitized.takeIf { it.isNotEmpty() && it != "." && it != ".." } }
        val outputFile = File(directory, safeFilename ?: "artifact")

        val localFile = artifact.localFile?.localFile
        // Either branch overwrites an existing file of the same name.
        if (localFile != null && localFile.isFile) {
            localFile.inputStream().use { input ->
                outputFile.outputStream().use { output -> input.copyTo(output) }
            }
        } else {
            outputFile.writeBytes(artifact.data)
        }

        return outputFile
    }
}
